/*
 * Checks two BitmapUtils rules on tiny bitmaps. blur(row, 1, 1) turns a black-to-white step into
 * an even grey ramp, with the edge pixels repeated beyond the border. addLogo shrinks a logo wider
 * than the image and draws it inset from the bottom-right corner.
 */
package photo.editor.image.bitmap.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapRulesTest {

    @Test
    public void blurAveragesEachPixelWithItsNeighboursRepeatingTheEdges() {
        Bitmap row = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        row.setPixels(new int[]{Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE}, 0, 4, 0, 0, 4, 1);
        Bitmap blurred = BitmapUtils.blur(row, 1, 1);
        // For the row B B W W with edges repeated, each pixel averages three values: x0 =
        // (0+0+0)/3 = 0, x1 = (0+0+255)/3 = 85, x2 = (0+255+255)/3 = 170, x3 = (255+255+255)/3 =
        // 255.
        int[] grey = {0, 85, 170, 255};
        for (int x = 0; x < 4; x++) {
            assertEquals(Color.rgb(grey[x], grey[x], grey[x]), blurred.getPixel(x, 0));
        }
    }

    @Test
    public void logoLargerThanTheImageIsScaledDownAndKeepsTheInset() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        Bitmap logo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        // Scaled to 100 x 33, it ends 10 px from the right and bottom.
        Bitmap stamped = BitmapUtils.addLogo(image, logo);
        // The logo ends at y 90 and is 33 px tall, so it spans y 57 to 89 and y 70 lies inside it.
        assertEquals(Color.BLACK, stamped.getPixel(50, 70));
        // (89, 89) is the logo's last pixel before the 10 px inset.
        assertEquals(Color.BLACK, stamped.getPixel(89, 89));
        // y 40 is above the logo's top at 57.
        assertEquals(Color.WHITE, stamped.getPixel(50, 40));
        // (95, 95) lies in the inset, which stays as the original image.
        assertEquals(Color.WHITE, stamped.getPixel(95, 95));
    }
}
