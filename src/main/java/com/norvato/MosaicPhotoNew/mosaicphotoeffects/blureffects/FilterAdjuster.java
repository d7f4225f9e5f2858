/*
 * Maps a percentage onto the one tunable parameter of a GPUImage filter: adjust checks the
 * filter's type and sets that parameter through range.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Sets a filter's own parameter from a percentage of its range: the blur size of the box blur
 * (0 to 1), the radius of the glass sphere (0 to 1 of the image) and the pixel size of the
 * pixelation (1 to 100 px). The mapping is linear, so 200 gives twice the top of the range.
 */
public class FilterAdjuster {
    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
        // Filters of any other type are left unchanged.
        if (filter instanceof GPUImageBoxBlurFilter) {
            ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percentage, 0f, 1f));
        } else if (filter instanceof GPUImageGlassSphereFilter) {
            ((GPUImageGlassSphereFilter) filter).setRadius(range(percentage, 0f, 1f));
        } else if (filter instanceof GPUImagePixelationFilter) {
            ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1f, 100f));
        }
    }

    private static float range(int percentage, float start, float end) {
        // A percentage of 50 gives 0.5 for the blur size and the radius, and 1 + 99 * 0.5 = 50.5
        // for the pixel size; 0 gives the start of each range.
        return start + (end - start) * percentage / 100f;
    }
}
