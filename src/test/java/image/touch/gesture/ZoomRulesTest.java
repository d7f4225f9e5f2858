/*
 * Checks ImageTouchListener's zoom and pan rules on a 100 px bitmap shown in a 400 px ImageView
 * that sits inside a FrameLayout acting as a pager. The event() helper builds MotionEvents, which
 * are fed straight into onTouch; pinch() and drag() script whole gestures, and matrix() reads the
 * x scale and x translation back from the view's image matrix. The pagerHeld field records the
 * last value the listener passed to the parent's requestDisallowInterceptTouchEvent. This lets the
 * test see whether a zoomed image keeps drags from the pager.
 */
package image.touch.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomRulesTest {
    /**
     * True while the listener has asked the pager not to intercept touches, meaning the image owns
     * drags.
     */
    boolean pagerHeld;

    /** A 100 px image fitted into a 400 px view (scale 4) inside a pager that can be held off. */
    @Test
    public void pinchZoomsNotBelowTheFittedSizeAndOnlyAZoomedImagePans() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout pager = new FrameLayout(context) {
            // This override only records the request and does not call super, so the FrameLayout's
            // own interception state is never changed.
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                pagerHeld = disallow;
            }
        };
        ImageView image = new ImageView(context);
        pager.addView(image);
        image.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Measuring and laying out at exactly 400 by 400 gives the view its size before any touch,
        // because the fit and pan limits depend on the view's bounds.
        int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        image.measure(exactly400, exactly400);
        image.layout(0, 0, 400, 400);
        // The listener is never attached to the view; each event reaches it only through a direct
        // onTouch call.
        ImageTouchListener listener = new ImageTouchListener(context);

        // Spread to twice the span: twice the size; the pager is held off and a drag pans.
        pinch(listener, image, 200, 400);
        // The span goes from 200 to 400, a factor of 2, so the fitted scale of 4 becomes 8.
        assertEquals(8, matrix(image, Matrix.MSCALE_X), 0.01);
        assertTrue(pagerHeld);
        float x = matrix(image, Matrix.MTRANS_X);
        drag(listener, image, 30);
        // Once zoomed, a 30 px finger move shifts the image translation by the same 30 px.
        assertEquals(x + 30, matrix(image, Matrix.MTRANS_X), 0.01);

        // Pinched in to under half: back to the fitted size, not below; the pager takes drags.
        pinch(listener, image, 400, 180);
        // The span goes from 400 to 180, a factor of 0.45, so 8 would become 3.6; it is held at
        // the fitted 4 instead.
        assertEquals(4, matrix(image, Matrix.MSCALE_X), 0.01);
        assertFalse(pagerHeld);
        x = matrix(image, Matrix.MTRANS_X);
        drag(listener, image, 30);
        // At the fitted size the drag leaves the translation unchanged.
        assertEquals(x, matrix(image, Matrix.MTRANS_X), 0.01);
    }

    private static float matrix(ImageView image, int index) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // The values are in row-major order, so MSCALE_X is entry 0 and MTRANS_X is entry 2.
        return values[index];
    }

    /**
     * Two fingers on a line about (200, 200), put down 100 px apart, then spread to from px, where
     * the pinch starts, then to to px.
     */
    private static void pinch(ImageTouchListener listener, View view, float from, float to) {
        // Shifting 1 into the pointer-index bits makes POINTER_DOWN and POINTER_UP refer to the
        // second finger, at index 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 150));
        listener.onTouch(view, event(MotionEvent.ACTION_POINTER_DOWN | second, 150, 250));
        // For from = 200 the fingers sit at 100 and 300, keeping the centre at 200; for to = 400
        // they end at 0 and 400.
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 200 - from / 2, 200 + from / 2));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 200 - to / 2, 200 + to / 2));
        // The second finger lifts first, then the first finger lifts where it stopped, so the
        // gesture ends with no pointer left down.
        listener.onTouch(view, event(MotionEvent.ACTION_POINTER_UP | second, 200 - to / 2, 200 + to / 2));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 200 - to / 2));
    }

    private static void drag(ImageTouchListener listener, View view, float dx) {
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 200));
        // The finger moves in two steps, to 215 and then to 230 for dx = 30, so the whole path
        // adds up to dx.
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 200 + dx / 2));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 200 + dx));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 200 + dx));
    }

    /** A touch event with a finger at each x, all at y 200. */
    private static MotionEvent event(int action, float... xs) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            // Ids run 0, 1 and so on, so each pointer's id equals its index in the event.
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Down and event times are 0, x and y precision are 1, and meta state, buttons, device,
        // edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
