/*
 * Turns touch events on a view into changes of translation, scale and rotation. onTouch maps the
 * first one or two fingers into parent coordinates and compares them with the points kept from the
 * previous event in lastPoints. move then applies the difference, so each event adds a small step
 * to the view's current transform. A TouchCallback, if one is set, hears when a gesture starts and
 * ends.
 */
package app.photo.editor.pip.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger, and moves, pinch-scales and rotates it with two.
 * The finger positions are taken in the parent's coordinates, so they do not change as the view
 * itself moves. If the context is an EditorCallback, it hears the action of every event.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final EditorCallback editorCallback;
    private TouchCallback touchCallback;
    /**
     * Empty means there is no previous point set, so the next move only records its points.
     */
    private float[] lastPoints = new float[0];

    public interface TouchCallback {
        void onTouchStart(View view);

        void onTouchEnd(View view);
    }

    public MultiTouchListener(Context context) {
        this.editorCallback = context instanceof EditorCallback ? (EditorCallback) context : null;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Every action is reported, moves included, before any handling.
        if (editorCallback != null) editorCallback.onStateChanged(action);
        float[] points = parentPoints(view, event);
        if (action == MotionEvent.ACTION_DOWN && touchCallback != null) {
            touchCallback.onTouchStart(view);
        } else if (action == MotionEvent.ACTION_MOVE && points.length == lastPoints.length) {
            move(view, points);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchCallback != null) {
            touchCallback.onTouchEnd(view);
        }
        // A finger put down or lifted changes which fingers are counted, so the next move starts
        // afresh.
        lastPoints = action == MotionEvent.ACTION_POINTER_UP ? new float[0] : points;
        // Returning true claims the whole gesture, so later move and up events keep coming here.
        return true;
    }

    /**
     * The first one or two fingers, mapped from the view's own coordinates through its scale,
     * rotation and translation to the parent's.
     */
    private float[] parentPoints(View view, MotionEvent event) {
        // Two entries per finger, for at most two fingers; any third finger is ignored.
        float[] points = new float[Math.min(event.getPointerCount(), 2) * 2];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // getMatrix maps from the view's own coordinates relative to its left and top edges, so
        // those offsets are added afterwards.
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            points[i] += view.getLeft();
            points[i + 1] += view.getTop();
        }
        return points;
    }

    private void move(View view, float[] points) {
        if (points.length == 2) {
            view.setTranslationX(view.getTranslationX() + points[0] - lastPoints[0]);
            view.setTranslationY(view.getTranslationY() + points[1] - lastPoints[1]);
            return;
        }
        // Two fingers: their midpoint moves the view, their distance scales it and the angle of
        // the line between them rotates it.
        view.setTranslationX(view.getTranslationX() + (points[0] + points[2] - lastPoints[0] - lastPoints[2]) / 2);
        view.setTranslationY(view.getTranslationY() + (points[1] + points[3] - lastPoints[1] - lastPoints[3]) / 2);
        float span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
        float lastSpan = (float) Math.hypot(lastPoints[2] - lastPoints[0], lastPoints[3] - lastPoints[1]);
        // Skipped when the earlier fingers touched the same spot, since dividing by a zero span
        // would make the scale infinite.
        if (lastSpan > 0) {
            view.setScaleX(view.getScaleX() * span / lastSpan);
            view.setScaleY(view.getScaleY() * span / lastSpan);
        }
        double angle = Math.atan2(points[3] - points[1], points[2] - points[0]);
        double lastAngle = Math.atan2(lastPoints[3] - lastPoints[1], lastPoints[2] - lastPoints[0]);
        // Fingers moving from (0,0) and (100,0) to (0,0) and (0,200) shift the view by -50 in x
        // and 100 in y, double its scale and turn it by 90 degrees.
        view.setRotation(view.getRotation() + (float) Math.toDegrees(angle - lastAngle));
    }
}
