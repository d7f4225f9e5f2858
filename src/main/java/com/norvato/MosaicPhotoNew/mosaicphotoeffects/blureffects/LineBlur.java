/*
 * Builds a radial blur by averaging, for each output pixel, ten samples taken along the line from
 * that pixel toward a centre point. It reads from a copy of the source's pixels and writes to a
 * new bitmap.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import android.graphics.Bitmap;

/**
 * The line effect: a zoom blur, smearing each pixel along the line through the centre.
 */
public class LineBlur {
    private static final int SAMPLES = 10;

    /**
     * Returns a new bitmap of the source's size where each pixel is the average of SAMPLES points
     * on its line to (centerX, centerY), the k-th point k * strength of the way to the centre. So
     * with strength 0.02 the smear spans 18% of the distance: the centre stays sharp and the blur
     * grows towards the edges.
     */
    public static Bitmap create(Bitmap source, float centerX, float centerY, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[in.length];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    float t = 1 - k * strength;
                    // Clamping keeps samples inside the image when the centre lies outside it or t
                    // exceeds 1. With centre (100,100), pixel (200,100) and strength 0.02, k = 5
                    // gives t = 0.9 and sx = 190.
                    int sx = Math.min(Math.max(Math.round(centerX + (x - centerX) * t), 0), width - 1);
                    int sy = Math.min(Math.max(Math.round(centerY + (y - centerY) * t), 0), height - 1);
                    int p = in[sy * width + sx];
                    // An unsigned shift for alpha, since the top byte would otherwise carry the
                    // sign bit along; ten sums of at most 255 fit easily in an int.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division truncates each channel's average.
                out[y * width + x] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16 | (g / SAMPLES) << 8 | (b / SAMPLES);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
