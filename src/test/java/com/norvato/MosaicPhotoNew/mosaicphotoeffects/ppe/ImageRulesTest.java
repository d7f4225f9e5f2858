/*
 * Checks two image rules. ImageUtils must scale a 200x100 red picture with a blue middle band to
 * fit a box without changing its shape, and must take its thumbnail from the centre. PipActivity
 * must give up, with a toast, on a file that does not decode.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.ppe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.norvato.MosaicPhotoNew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    @Test
    public void resizeFitsInsideKeepingAspectAndThumbnailIsTheCentre() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue covers x 50 to 150, the middle half; red remains on each side.
        new Canvas(photo).drawRect(50, 0, 150, 100, blue);
        // The scale is min(50/200, 50/100) = 0.25, so 200x100 becomes 50x25.
        Bitmap narrow = ImageUtils.resizeBitmap(photo, 50, 50);
        assertEquals(50, narrow.getWidth());
        assertEquals(25, narrow.getHeight());

        // The thumbnail is the blue middle half, scaled.
        Bitmap thumb = ImageUtils.createThumbnail(photo, 40, 40);
        assertEquals(40, thumb.getWidth());
        assertEquals(40, thumb.getHeight());
        assertEquals(Color.BLUE, thumb.getPixel(3, 20));
        assertEquals(Color.BLUE, thumb.getPixel(36, 20));
    }

    @Test
    public void undecodablePhotoClosesPipWithPickImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes());
        }
        // setup runs onCreate on a file that does not decode, which shows the pick-image toast and
        // finishes the activity.
        PipActivity pip = Robolectric.buildActivity(PipActivity.class, new Intent().setData(Uri.fromFile(file))).setup().get();
        assertEquals(pip.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(pip.isFinishing());
    }
}
