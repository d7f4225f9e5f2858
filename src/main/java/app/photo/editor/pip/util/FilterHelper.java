/*
 * Maps an effect number to a new GPUImage filter: 1 gives box blur, 2 glass sphere and 3
 * pixelation.
 */
package app.photo.editor.pip.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * The filter of each effect in PipData.effectLabels. Effect 0 is none, the plain filter.
 */
public class FilterHelper {

    public static GPUImageFilter getFilter(Context context, int effect) {
        // Any other number, negative or above 3, also falls to the plain filter, and every call
        // returns a fresh instance, so no two previews share filter state.
        switch (effect) {
            case 1:
                return new GPUImageBoxBlurFilter();
            case 2:
                return new GPUImageGlassSphereFilter();
            case 3:
                return new GPUImagePixelationFilter();
            default:
                return new GPUImageFilter();
        }
    }
}
