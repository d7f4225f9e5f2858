// Stand-in for GPUImage's pixelation filter (ProGuard name w0): a GPU renderer, not rebuilt here;
// it keeps its pixel size and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class w0 extends GPUImageFilter {

    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    public float getPixel() {
        return pixel;
    }
}
