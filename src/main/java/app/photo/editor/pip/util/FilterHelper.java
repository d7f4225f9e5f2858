package app.photo.editor.pip.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.f0;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.w0;

/**
 * The filter of each effect in PipData.effectLabels. Effect 0 is none, the plain filter.
 */
public class FilterHelper {

    public static GPUImageFilter getFilter(Context context, int effect) {
        switch (effect) {
            case 1:
                return new g();
            case 2:
                return new f0();
            case 3:
                return new w0();
            default:
                return new GPUImageFilter();
        }
    }
}
