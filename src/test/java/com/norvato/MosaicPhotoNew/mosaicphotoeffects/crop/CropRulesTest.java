/*
 * Gives a CropImageView a fixed 100 px measure and layout, sends touches straight to onTouchEvent,
 * and reads getCroppedImage to check resizing, moving and the least frame size. Every pixel
 * encodes its own coordinates. The crop's top-left pixel therefore tells where the crop starts,
 * and its size tells the rest.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropRulesTest {

    /**
     * A 200 px photo shown at half size in a 100 px view (handles 24 px, so the frame is at least
     * 96 photo px); each pixel holds its own x in red and y in green.
     */
    @Test
    public void frameResizesAtACornerMovesOnlyInsideAndKeepsItsLeastSize() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Coordinates up to 199 fit inside a channel's 0 to 255, so each one is stored
                // exactly.
                photo.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(photo);
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        // EXACTLY specs force 100 px whatever the bitmap's size, which fixes the 2:1 scale between
        // photo and view.
        view.measure(exactly100, exactly100);
        view.layout(0, 0, 100, 100);

        // The bottom-right corner pulled in by 25 view px cuts 50 photo px.
        drag(view, 100, 100, 75, 75);
        // 25 view px at half scale is 50 photo px, so 200 - 50 = 150 on each side.
        assertCrop(view.getCroppedImage(), 0, 0, 150, 150);
        // Dragged from inside, the frame moves, stopping at the right edge.
        drag(view, 37, 37, 137, 37);
        // A 100 view px move would be 200 photo px, but the 150 px frame stops when its right edge
        // reaches 200, so its left is 50.
        assertCrop(view.getCroppedImage(), 50, 0, 150, 150);
        // Its corner pulled over the opposite one, it stays at the least size.
        drag(view, 100, 75, 0, 0);
        // (100, 75) is now the frame's bottom-right corner, at photo (200, 150); pulled to (0, 0),
        // it shrinks the frame only to 96 px from the top-left at (50, 0).
        assertCrop(view.getCroppedImage(), 50, 0, 96, 96);
    }

    private static void assertCrop(Bitmap crop, int left, int top, int width, int height) {
        assertEquals(width, crop.getWidth());
        assertEquals(height, crop.getHeight());
        // Only the top-left pixel is checked; its red and green give left and top directly.
        assertEquals(Color.rgb(left, top, 0), crop.getPixel(0, 0));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        // Down, one move and up, all at time 0, passed to onTouchEvent directly, without going
        // through dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
