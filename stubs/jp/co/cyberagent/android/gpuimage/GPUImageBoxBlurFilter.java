// Stand-in for GPUImage's box blur filter: a GPU renderer, not rebuilt here; it
// keeps its blur size and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    public float getBlurSize() {
        return blurSize;
    }
}
