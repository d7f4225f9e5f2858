/*
 * Tests two parts of the blur screen without any activity. LineBlur.create runs on a crafted 101
 * px square. FilterAdjuster maps a percentage onto the parameters of three GPUImage filters.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurRulesTest {

    /** Black, a white column at x 95 and a red centre at (50, 50); strength 0.02 as the screen uses. */
    @Test
    public void lineBlurKeepsTheCentreAndSmearsFromTheCentreOutwards() {
        Bitmap photo = Bitmap.createBitmap(101, 101, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        for (int y = 0; y < 101; y++) {
            photo.setPixel(95, y, Color.WHITE);
        }
        photo.setPixel(50, 50, Color.RED);
        Bitmap line = LineBlur.create(photo, 50, 50, 0.02f);
        // The centre pixel must come back exactly, with nothing mixed into it.
        assertEquals(Color.RED, line.getPixel(50, 50));
        // (100, 50) samples x 100 down to 91, once the column; (90, 50) samples 90 down to 83.
        assertEquals(Color.rgb(25, 25, 25), line.getPixel(100, 50));
        assertEquals(Color.BLACK, line.getPixel(90, 50));
    }

    @Test
    public void adjusterMapsPercentOntoEachFiltersRange() {
        GPUImageBoxBlurFilter box = new GPUImageBoxBlurFilter();
        new FilterAdjuster(box).adjust(50);
        // Box blur size and glass-sphere radius both come out at 0.5 for 50, which fits a 0 to 1
        // range.
        assertEquals(0.5f, box.getBlurSize(), 0.001f);
        GPUImageGlassSphereFilter glass = new GPUImageGlassSphereFilter();
        new FilterAdjuster(glass).adjust(50);
        assertEquals(0.5f, glass.getRadius(), 0.001f);
        GPUImagePixelationFilter pixels = new GPUImagePixelationFilter();
        new FilterAdjuster(pixels).adjust(50);
        // Pixelation gives 50.5 for 50, which fits a 1 to 100 range: 1 + 99 × 0.5 = 50.5.
        assertEquals(50.5f, pixels.getPixel(), 0.001f);
    }
}
