/*
 * Lets the editor hear each touch action from MultiTouchListener, and learn of an image Uri set on
 * a view.
 */
package app.photo.editor.pip.touch;

import android.net.Uri;
import android.view.View;

/**
 * Implemented by the editor screen. MultiTouchListener hands it the action of every touch event on
 * the view it moves, so MotionEvent.ACTION_MOVE means a gesture is under way.
 */
public interface EditorCallback {
    void onStateChanged(int action);

    void onImageChanged(View view, Uri uri);
}
