/*
 * Draws one text from its TextInfo: a filled background, the text wrapped to the view width and
 * centred both ways, and a border while selected. setTextInfo must run before the view is measured
 * or drawn, because it derives every paint setting that onMeasure and onDraw then use. Each touch
 * goes first to the drag code and then to a GestureDetector that spots the double tap. Every
 * callback needs the TouchEventListener set beforehand.
 */
package com.norvato.MosaicPhotoNew.msl.textmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A text on an editor's overlay, drawn from its TextInfo at the info's position, size and
 * rotation. A touch brings it to the top of the overlay (the editors edit the top child),
 * selects it and asks the editor to hide its sliders; a drag moves it; a double tap asks the
 * editor to edit it.
 */
public class TextStickerView extends View {

    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onTextEdit();

        void onHideSeekBar();
    }

    private TextInfo textInfo;
    private TouchEventListener listener;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private boolean borderVisible;
    private float lastX;
    private float lastY;
    private final GestureDetector gestureDetector;

    public TextStickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onTextEdit();
                return true;
            }
        });
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        requestLayout();
        setX(textInfo.getPosX());
        setY(textInfo.getPosY());
        setRotation(textInfo.getRotation());
        String fontName = textInfo.getFontName();
        textPaint.setTypeface(fontName.isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), fontName));
        textPaint.setColor(textInfo.getTextColor());
        // setColor also sets the alpha from the colour, so the 0..100 text alpha is applied after
        // it: 50 gives 50 * 255 / 100 = 127.
        textPaint.setAlpha(textInfo.getTextAlpha() * 255 / 100);
        textPaint.setShadowLayer(textInfo.getShadowProg(), 0, 0, textInfo.getShadowColor());
        textPaint.setTextSize(textInfo.getHeight() / 6f);
        bgPaint.setColor(textInfo.getBgColor());
        // Likewise, bgAlpha overrides the alpha of the background colour.
        bgPaint.setAlpha(textInfo.getBgAlpha());
        invalidate();
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(textInfo.getWidth(), textInfo.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        // Rebuilt on each draw from the current text, wrapping at the view width with each line
        // centred.
        StaticLayout layout = new StaticLayout(textInfo.getText(), textPaint, getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        // Centres the block vertically: a 100 px layout in a 300 px view starts 100 px down.
        // Taller text gets a negative offset and overflows the top and bottom equally.
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
        if (borderVisible) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raised first, so the editors, which act on the top child, see this view when the
                // listener runs.
                bringToFront();
                lastX = event.getRawX();
                lastY = event.getRawY();
                listener.onTouchDown(this);
                listener.onHideSeekBar();
                // After the listener, which clears the borders of the other views.
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen coordinates, because the view moves and may be rotated under the
                // finger; the new position is stored in the TextInfo as well.
                textInfo.setPosX(textInfo.getPosX() + event.getRawX() - lastX);
                textInfo.setPosY(textInfo.getPosY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                setX(textInfo.getPosX());
                setY(textInfo.getPosY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp(this);
                break;
            default:
        }
        // Fed every event, the down included, so it can pair two taps into a double tap while the
        // drag code above runs as usual.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
