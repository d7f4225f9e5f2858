// Stand-in for GPUImage: a GPU renderer, not rebuilt here (no OpenGL on this host). It keeps the
// filter and the image it is given and renders nothing: the "filtered" bitmap is an unfiltered
// copy of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private GPUImageFilter filter;
    private Bitmap image;

    public GPUImage(Context context) {
    }

    /**
     * The filter is kept but never applied, unlike GPUImage, which renders the image through it.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** No renderer here: nothing to draw. */
    public void requestRender() {
    }

    /** Forgets the image last set. */
    public void deleteImage() {
        image = null;
    }

    /** An unfiltered copy of the image last set, or null when none is set. */
    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    /** An unfiltered copy of the given bitmap, or null when it is null. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }
}
