/*
 * Draws one sticker drawable placed and sized by its ComponentInfo, with alpha and hue applied,
 * and moves it under the finger. setComponentInfo must run before the view is measured or drawn,
 * because onMeasure reads the info and onDraw uses the drawable it loads. Touches report down and
 * up to the TouchEventListener, which must be set before the first touch.
 */
package com.norvato.MosaicPhotoNew.msl.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A sticker on an editor's overlay: the drawable of its ComponentInfo drawn at the info's
 * position, size and rotation. A drag moves it, and a touch selects it (border shown) and is
 * reported to the listener. Alpha runs over 0..255 and hue over 0..360 degrees, the ranges of
 * the editors' alpha_seekBar and hue_seekBar.
 */
public class StickerView extends View {

    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onImageChanged(View view, Uri uri);
    }

    private ComponentInfo componentInfo;
    private Drawable drawable;
    private TouchEventListener listener;
    private final Paint borderPaint = new Paint();
    private boolean borderVisible;
    /**
     * A new sticker starts fully opaque with its hue unrotated, so it draws as its resource does.
     */
    private int alphaProg = 255;
    private int hueProg = 0;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public void setComponentInfo(ComponentInfo componentInfo) {
        this.componentInfo = componentInfo;
        // mutate() gives this view its own drawable state, so the alpha and colour filter set in
        // onDraw don't carry over to other drawables loaded from the same resource.
        drawable = ContextCompat.getDrawable(getContext(), componentInfo.getResId()).mutate();
        // The info's width and height become the measured size, so a new info needs a new layout
        // pass.
        requestLayout();
        setX(componentInfo.getPosX());
        setY(componentInfo.getPosY());
        setRotation(componentInfo.getRotation());
        invalidate();
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        invalidate();
    }

    public int getHueProg() {
        return hueProg;
    }

    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(componentInfo.getWidth(), componentInfo.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alphaProg);
        drawable.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hueProg)));
        drawable.draw(canvas);
        if (borderVisible) {
            // Inset by 1 px so that most of the 3 px stroke, which is centred on the rectangle,
            // stays inside the view.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates, because the view itself moves and may be rotated
                // under the finger, which would distort view-relative coordinates.
                lastX = event.getRawX();
                lastY = event.getRawY();
                listener.onTouchDown(this);
                // After the listener, which clears the borders of the other views.
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. posX 100 and a finger moving from 300 to 340 put the view at 140.
                componentInfo.setPosX(componentInfo.getPosX() + event.getRawX() - lastX);
                componentInfo.setPosY(componentInfo.getPosY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                setX(componentInfo.getPosX());
                setY(componentInfo.getPosY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp(this);
                break;
            default:
        }
        // Consuming every touch keeps the move and up events coming to this view.
        return true;
    }

    /**
     * Rotates the hue by the given degrees while keeping the luminance.
     */
    private static ColorMatrix hueMatrix(float degrees) {
        // At 0 degrees the matrix is the identity, so hue 0 leaves colours unchanged. Each colour
        // row sums to 1 at any angle, so greys with equal R, G and B never change, and the last
        // row passes alpha through.
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float r = 0.213f;
        float g = 0.715f;
        float b = 0.072f;
        return new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0});
    }
}
