/*
 * Image and text helpers. decodeBitmap reads an image in two passes through decode, first for its
 * size and then downsampled, and getStyledText wraps a string resource in a span that sets a
 * typeface.
 */
package base.graphics.android.app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.io.FileInputStream;
import java.io.InputStream;

public class AppUtils {

    /**
     * Decodes the image at uri, sampled down by powers of two while it stays at least width px
     * wide. A Uri without a scheme is a raw file path, as the picker hands them; content: and
     * file: Uris go through the content resolver. Returns null when the image can't be read.
     */
    public static Bitmap decodeBitmap(Uri uri, Context context, int width) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds only: fills outWidth without allocating pixels. The stream is opened afresh
            // for the second pass, since this one has been consumed.
            decode(uri, context, options);
            options.inSampleSize = 1;
            // A 4000 px wide image with width 1000 goes to sample size 2, then 4 (4000 / 4 =
            // 1000), and stops before 8 (500); a width of 0 or less keeps size 1.
            while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(uri, context, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) throws Exception {
        // The whole string is taken as the path, because a Uri with no scheme holds a bare path.
        InputStream in = uri.getScheme() == null ? new FileInputStream(uri.toString())
                : context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }

    /**
     * The string resource id with the typeface applied over its whole length.
     */
    public static CharSequence getStyledText(Context context, final Typeface typeface, int id) {
        SpannableString text = new SpannableString(context.getString(id));
        text.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // Drawing applies the same typeface as measuring, so laid-out widths match the
                // drawn glyphs.
                updateMeasureState(paint);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
