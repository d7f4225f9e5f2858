/*
 * Loads and scales photos: loadScaledBitmap decodes a Uri at a reduced size. resizeBitmap and
 * getResizedBitmap fit a bitmap inside bounds, keeping its aspect ratio, and createThumbnail cuts
 * a fixed-size centre piece.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.ppe;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;

import base.graphics.android.app.display.AppUtils;

public class ImageUtils {

    /**
     * The photo at uri sampled down towards maxWidth; the callers fit it into maxWidth ×
     * maxHeight with resizeBitmap. Null when the Uri can't be decoded.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, float maxWidth, float maxHeight) {
        return AppUtils.decodeBitmap(uri, context, (int) maxWidth);
    }

    /**
     * Scales the bitmap to the largest size that fits width × height keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio wins, so both sides fit: 4000 × 3000 into 1080 × 1080 uses 0.27 and
        // gives 1080 × 810. The max(1, …) keeps a very thin image from rounding a side to 0.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * A width × height thumbnail cut from the centre of the scaled bitmap.
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * The bitmap scaled to the screen width, keeping its aspect ratio; null for no bitmap.
     */
    public static Bitmap getResizedBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // An unbounded height leaves the width as the only limit, so bitmaps narrower than the
        // screen are scaled up too.
        return resizeBitmap(bitmap, screenWidth, Integer.MAX_VALUE);
    }
}
