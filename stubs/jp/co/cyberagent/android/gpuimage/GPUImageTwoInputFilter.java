// Stand-in for GPUImage's two-input filter: a GPU renderer, not rebuilt here; it keeps the second
// image it is given and draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap bitmap;

    /**
     * Unlike GPUImage, this stub also stores recycled bitmaps.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
