/*
 * Shows a bitmap fitted into the view with a crop frame over it, kept in bitmap pixels, and
 * darkens everything outside the frame. A touch down picks what the gesture will drag by testing
 * the frame's on-screen rectangle in edgesAt. Each move converts the finger's travel from view
 * pixels to bitmap pixels and reshapes or shifts the frame in drag. getCroppedImage cuts out the
 * final region. toScreen is the only mapping between the two spaces, and drawing, hit-testing and
 * the drag scale all share it. setImageBitmap must come first, because drawing and touches do
 * nothing without a bitmap.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.DrawerCircleView;

/**
 * Shows a bitmap with a crop frame over it. The frame starts over the whole image; a drag inside
 * it moves it, a drag at an edge or corner moves that edge or corner, and it never leaves the
 * image. The frame is kept in the bitmap's own pixels.
 */
public class CropImageView extends ImageView {
    /**
     * Bit flags for dragMode: a corner is two flags together, e.g. LEFT | TOP = 3, while MOVE
     * stands alone and 0 means the touch grabbed nothing.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Touch reach around an edge in view pixels (24 dp); twice this is also the smallest on-screen
     * frame side that drag allows.
     */
    private final int handle;
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        handle = DrawerCircleView.dpToPx(context, 24);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DrawerCircleView.dpToPx(context, 2));
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            frame.set(0, 0, bm.getWidth(), bm.getHeight());
        }
    }

    /**
     * The part of the bitmap under the frame, in the bitmap's own pixels.
     */
    public Bitmap getCroppedImage() {
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        // Rounding can push the far edge one pixel past the bitmap, which createBitmap rejects;
        // e.g. left 10.6 and width 989.6 on a 1000 px bitmap give left 11 and width 990, cut to
        // 989.
        return Bitmap.createBitmap(bitmap, left, top,
                Math.min(Math.round(frame.width()), bitmap.getWidth() - left),
                Math.min(Math.round(frame.height()), bitmap.getHeight() - top));
    }

    /**
     * Maps bitmap pixels to view pixels (the drawable may be scaled for density).
     */
    private Matrix toScreen() {
        Matrix matrix = new Matrix(getImageMatrix());
        // The image matrix works in the drawable's intrinsic units, which differ from bitmap
        // pixels when the drawable is scaled for density, so bitmap pixels are scaled into those
        // units first.
        matrix.preScale((float) getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / bitmap.getHeight());
        // ImageView shifts by the padding before applying the image matrix, and the matrix itself
        // leaves the padding out.
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private RectF frameOnScreen() {
        RectF shown = new RectF();
        toScreen().mapRect(shown, frame);
        return shown;
    }

    private float imageScale() {
        // The length one bitmap pixel takes on screen; FIT_CENTER scales both axes alike, so one
        // factor is enough. E.g. a 2000 px wide bitmap fitted into 1000 px gives 0.5.
        return toScreen().mapRadius(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = frameOnScreen();
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), shown.top, shadePaint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, shadePaint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shadePaint);
        canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = edgesAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger travel in view pixels divided by the scale gives bitmap pixels: at scale
                // 0.5 a 10 px move shifts the frame 20 px.
                drag((x - lastX) / imageScale(), (y - lastY) / imageScale());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (dragMode == 0) {
                    performClick();
                }
                dragMode = 0;
                break;
        }
        // Stored after every event, the down included, so each move measures from the previous
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * The edges within a handle's reach of the touch, or MOVE for a touch inside the frame away
     * from its edges, or 0 outside it.
     */
    private int edgesAt(float x, float y) {
        RectF shown = frameOnScreen();
        if (x < shown.left - handle || x > shown.right + handle || y < shown.top - handle || y > shown.bottom + handle) {
            return 0;
        }
        int edges = 0;
        // The else-ifs favour left and top when both opposite edges are in reach, and a touch
        // inside the frame but near an edge takes the edge, not MOVE.
        if (Math.abs(x - shown.left) < handle) {
            edges |= LEFT;
        } else if (Math.abs(x - shown.right) < handle) {
            edges |= RIGHT;
        }
        if (Math.abs(y - shown.top) < handle) {
            edges |= TOP;
        } else if (Math.abs(y - shown.bottom) < handle) {
            edges |= BOTTOM;
        }
        return edges != 0 ? edges : shown.contains(x, y) ? MOVE : 0;
    }

    private void drag(float dx, float dy) {
        // Smallest frame side in bitmap pixels, two handles on screen: a 48 px handle at scale 0.5
        // gives 192.
        float min = 2 * handle / imageScale();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (dragMode == MOVE) {
            // Each shift is clamped to the room that is left: left 10 and right 500 in a 600 px
            // bitmap allow dx from -10 to 100.
            frame.offset(Math.min(Math.max(dx, -frame.left), width - frame.right),
                    Math.min(Math.max(dy, -frame.top), height - frame.bottom));
            return;
        }
        if ((dragMode & LEFT) != 0) {
            frame.left = Math.min(Math.max(frame.left + dx, 0), frame.right - min);
        }
        if ((dragMode & RIGHT) != 0) {
            frame.right = Math.max(Math.min(frame.right + dx, width), frame.left + min);
        }
        if ((dragMode & TOP) != 0) {
            frame.top = Math.min(Math.max(frame.top + dy, 0), frame.bottom - min);
        }
        if ((dragMode & BOTTOM) != 0) {
            frame.bottom = Math.max(Math.min(frame.bottom + dy, height), frame.top + min);
        }
    }
}
