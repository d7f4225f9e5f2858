// Stand-in for GPUImage's glass sphere filter: a GPU renderer, not rebuilt
// here; it keeps its sphere radius and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGlassSphereFilter extends GPUImageFilter {

    private float radius = 0.25f;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
