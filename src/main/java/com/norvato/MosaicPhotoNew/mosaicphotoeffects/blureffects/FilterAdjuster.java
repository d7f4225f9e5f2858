package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.f0;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.w0;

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
        if (filter instanceof g) {
            ((g) filter).setBlurSize(range(percentage, 0f, 1f));
        } else if (filter instanceof f0) {
            ((f0) filter).setRadius(range(percentage, 0f, 1f));
        } else if (filter instanceof w0) {
            ((w0) filter).setPixel(range(percentage, 1f, 100f));
        }
    }

    private static float range(int percentage, float start, float end) {
        return start + (end - start) * percentage / 100f;
    }
}
