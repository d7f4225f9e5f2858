// Stand-in for GPUImage's pixelation filter: a GPU renderer, not rebuilt here;
// it keeps its pixel size and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    public float getPixel() {
        return pixel;
    }
}
