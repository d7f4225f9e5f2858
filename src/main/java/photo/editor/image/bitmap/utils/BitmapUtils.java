/*
 * Produces new bitmaps and leaves the inputs unchanged. blur shrinks the image by scale and runs
 * boxLine over every row into a second array. It then runs boxLine over every column back into the
 * first array and scales the result up again. addLogo draws the image and then the logo onto a
 * fresh ARGB_8888 bitmap.
 */
package photo.editor.image.bitmap.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers of the blur screen: the box blur (PipActivity also calls blur directly) and the
 * watermark stamp.
 */
public class BitmapUtils {

    /**
     * Returns a blurred copy of the bitmap, of the same size. The blur is a box blur run across
     * and then down the pixels, so each pixel becomes the average of the (2 * radius + 1)
     * squared pixels around it, the edges repeated past the border.
     *
     * scale divides the size the blur works at: 1 (what AdjustEffectsActivityCenter passes) blurs
     * at full size; 2 blurs at half size, which is faster and, since the radius counts the smaller
     * pixels, twice as strong, and scales the result back up. Radius 0 returns the image unblurred.
     */
    public static Bitmap blur(Bitmap bitmap, int scale, int radius) {
        if (radius < 1) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A scale below 1 counts as 1, and a side never drops to 0: a 1000 × 800 image at scale 2
        // is blurred at 500 × 400.
        int width = Math.max(1, bitmap.getWidth() / Math.max(1, scale));
        int height = Math.max(1, bitmap.getHeight() / Math.max(1, scale));
        Bitmap work = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        work.getPixels(pixels, 0, width, 0, 0, width, height);
        // The two passes alternate between two arrays, so a pass never reads pixels it has already
        // written.
        int[] across = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            boxLine(pixels, across, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            boxLine(across, pixels, x, width, height, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return blurred;
        }
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Averages one row or column of count pixels, starting at start and step apart, over a
     * sliding window of 2 * radius + 1 pixels, per channel.
     */
    private static void boxLine(int[] in, int[] out, int start, int step, int count, int radius) {
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            // The first window is centred on pixel 0, with positions before the start clamped to
            // it, so pixel 0 counts radius + 1 times.
            int p = in[start + Math.min(Math.max(i, 0), count - 1) * step];
            // Unsigned shift, so the alpha byte isn't sign-extended.
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            // Division truncates, and after pixel i is written the window slides by one. E.g.
            // radius 1 on the row 10, 20, 30 gives the sums 10 + 10 + 20 = 40, then 60, then 20 +
            // 30 + 30 = 80, so the outputs are 13, 20 and 26.
            out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
            int leaving = in[start + Math.max(i - radius, 0) * step];
            int entering = in[start + Math.min(i + radius + 1, count - 1) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
    }

    /**
     * Returns a copy of image with logo drawn in its bottom-right corner, 10 px in from both
     * edges. A logo larger than the image is first scaled down, keeping its aspect ratio, to fit.
     */
    public static Bitmap addLogo(Bitmap image, Bitmap logo) {
        Bitmap stamped = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // Below 1 only when the logo is wider or taller than the image; the smaller ratio makes
        // both sides fit.
        float fit = Math.min((float) image.getWidth() / logo.getWidth(), (float) image.getHeight() / logo.getHeight());
        if (fit < 1) {
            logo = Bitmap.createScaledBitmap(logo, Math.max(1, (int) (logo.getWidth() * fit)), Math.max(1, (int) (logo.getHeight() * fit)), true);
        }
        Canvas canvas = new Canvas(stamped);
        canvas.drawBitmap(image, 0, 0, null);
        // E.g. a 200 × 100 logo on an 800 × 600 image lands at (590, 490).
        canvas.drawBitmap(logo, image.getWidth() - logo.getWidth() - 10, image.getHeight() - logo.getHeight() - 10, null);
        return stamped;
    }
}
