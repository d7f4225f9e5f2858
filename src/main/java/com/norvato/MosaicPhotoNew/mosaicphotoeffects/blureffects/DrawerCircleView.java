/*
 * Draws a stroked circle at a chosen point on a custom view. reveal stores the center and radius
 * and marks the circle visible. When animation is on, a ValueAnimator grows the drawn radius from
 * 0 to the target over one second, redrawing on each step, then hides the circle and sets the view
 * to GONE. onDraw reads these shared fields and picks the animated or the fixed radius by the flag
 * that reveal set. A pinch listener keeps scaleFactor clamped between minScale and maxScale, and
 * dpToPx is a static helper that other screens also call.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

@SuppressLint({"WrongConstant"})
public class DrawerCircleView extends View {
    int animatedRadius;
    float centerX;
    float centerY;
    public static float maxScale = 5.0f;
    public static float minScale = 0.0f;
    Paint paint;
    int targetRadius;
    // Set by reveal; tells onDraw whether to draw with animatedRadius or targetRadius.
    boolean useAnimatedRadius;
    // False until reveal runs, and set back to false when the animation ends, after which onDraw
    // draws nothing.
    boolean visible = false;
    public float scaleFactor = 1.0f;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            DrawerCircleView.this.scaleFactor *= detector.getScaleFactor();

            // Clamps after multiplying: at 4.0 a pinch factor of 1.5 gives 6.0, which is stored as
            // 5.0; a minScale of 0 lets the value shrink toward zero but not below it.
            DrawerCircleView.this.scaleFactor = Math.max(DrawerCircleView.minScale, Math.min(DrawerCircleView.this.scaleFactor, DrawerCircleView.maxScale));
            DrawerCircleView.this.invalidate();
            return true;
        }
    }

    public DrawerCircleView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(-14243586);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        // The circle is drawn as an outline only, three dp wide.
        this.paint.setStrokeWidth(dpToPx(c, 3));
        new ScaleGestureDetector(c, new ScaleListener());
    }

    public static int dpToPx(Context context, int dp) {
        // Uses the system display density, not the given context's, and truncates: 3 dp at density
        // 2.625 gives 7.875, cast to 7 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // Radius and center are in view pixels; with useAnimatedRadius false the circle appears at
    // full size and stays until reveal is called again.
    public void reveal(int radius, float x, float y, boolean useAnimatedRadius) {
        this.targetRadius = radius;
        this.centerX = x;
        this.centerY = y;
        this.useAnimatedRadius = useAnimatedRadius;
        this.visible = true;
        if (useAnimatedRadius) {
            // Grow the circle from 0 to the target radius, then hide the view
            ValueAnimator animator = ValueAnimator.ofInt(0, radius);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame stores the current radius and redraws, so onDraw sees the growing
                    // value.
                    DrawerCircleView.this.animatedRadius = (Integer) valueAnimator.getAnimatedValue();
                    DrawerCircleView.this.invalidate();
                }
            });
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing visible stops drawing, and GONE also removes the view from layout.
                    DrawerCircleView.this.visible = false;
                    DrawerCircleView.this.invalidate();
                    DrawerCircleView.this.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        // Redraws at once, which shows the full target radius when the circle is not animated.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.visible) {
            if (this.useAnimatedRadius) {
                canvas.drawCircle(this.centerX, this.centerY, this.animatedRadius, this.paint);
            } else {
                canvas.drawCircle(this.centerX, this.centerY, this.targetRadius, this.paint);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                invalidate();
                break;
        }
        // Returning true for every event keeps this view receiving the rest of each gesture after
        // the down event.
        return true;
    }

    private void onTouchDown(float x, float y) {
    }

    private void onTouchMove(float x, float y) {
    }

    private void onTouchUp() {
    }
}
