/*
 * Keeps one matrix for the image of the view it last touched. It updates that matrix from a
 * ScaleGestureDetector for pinches and from single-finger moves for pans. zoom counts the pinch
 * scale relative to the matrix the view started with. Both panning and the parent's touch
 * interception depend on zoom.
 */
package image.touch.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zooms and drags the image of the ImageView it is set on. The image starts from the
 * matrix its scale type gave it and never shrinks below that size; while zoomed in the parent
 * pager does not take the drag.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final float MAX_ZOOM = 5f;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private ImageView imageView;
    private float zoom = 1f;
    private float lastX, lastY;

    public ImageTouchListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..5, and the matrix gets only the ratio of the new zoom to the old:
                // at zoom 4 a factor of 1.5 gives 5, so the matrix scales by 1.25.
                float newZoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (imageView != view) {
            imageView = (ImageView) view;
            // The first touch on a view starts from the matrix its scale type computed, then
            // switches to MATRIX so the scale type no longer recomputes it.
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        }
        // Fed before the switch, so isInProgress already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays down.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, outside a pinch and while zoomed in; at zoom 1 the
                // image stays put.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoom > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        view.getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }
}
