/*
 * Holds parallel resource tables for the frame and effect pickers: frame icons with three
 * drawables for each frame, and effect icons with their labels.
 */
package app.photo.editor.pip.adapter;

import com.norvato.MosaicPhotoNew.R;

/**
 * The frames and effects that PipActivity lists.
 */
public class PipData {
    /**
     * PipFrameAdapter reads frameDrawables at position * 3, so frameDrawables needs three entries
     * for each icon here.
     */
    public static final int[] frameIcons = {R.drawable.ft1, R.drawable.ft2, R.drawable.ft3};

    /**
     * Three entries per frame, in the order of frameIcons: the frame, the mask that shapes the
     * photo and the hint shown over the photo in image mode.
     */
    public static final int[] frameDrawables = {R.drawable.f1, R.drawable.ff1, R.drawable.fs1,
            R.drawable.f2, R.drawable.ff2, R.drawable.fs2,
            R.drawable.f3, R.drawable.ff3, R.drawable.fs3};

    /**
     * Effect 0 is none. The others are FilterHelper's filters, in the same order. Each icon frames
     * the preview of its effect.
     */
    public static final int[] effectIcons = {R.drawable.border_item_unselected, R.drawable.border_item_unselected,
            R.drawable.border_item_unselected, R.drawable.border_item_unselected};
    /**
     * When these labels are given to EffectAdapter, they set its item count, so effectIcons needs
     * at least as many entries.
     */
    public static final String[] effectLabels = {"None", "Blur", "Glass", "Pixel"};
}
