/*
 * Checks AppUtils.decodeBitmap on a 1000x500 red PNG reached three ways: a bare file path, a file:
 * Uri, and a content: Uri served through Robolectric's content resolver shadow. Each decode should
 * shrink the image by halving while its width stays at or above the requested width. A path with
 * no file behind it should give null.
 */
package base.graphics.android.app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DecodeRulesTest {

    @Test
    public void pathFileAndContentUrisDecodeHalvedWhileStillAsWideAsAsked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(context.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.writeTo(out);
        }
        // The host's gallery answers a content: Uri.
        Uri content = Uri.parse("content://host.gallery/images/1");
        // The supplier builds a new stream from the PNG bytes on every call, so each open of the
        // Uri starts reading at byte zero.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(png.toByteArray()));

        // Uri.parse of a bare path gives a Uri with no scheme, which is a separate case from the
        // file: scheme that Uri.fromFile produces.
        for (Uri uri : new Uri[]{Uri.parse(file.getPath()), Uri.fromFile(file), content}) {
            Bitmap decoded = AppUtils.decodeBitmap(uri, context, 240);
            // 1000 / 4: one more halving would fall under 240.
            assertEquals(uri.toString(), 250, decoded.getWidth());
            // The height follows the same factor: 500 / 4 = 125, which keeps the 2:1 ratio.
            assertEquals(125, decoded.getHeight());
            // A sampled pixel that is still red shows the decode returned the picture's content,
            // not only its size.
            assertEquals(Color.RED, decoded.getPixel(100, 60));
        }
        // A path to a file that was never written must give null, not an exception.
        assertNull(AppUtils.decodeBitmap(Uri.parse(new File(context.getCacheDir(), "gone.png").getPath()), context, 240));
    }
}
