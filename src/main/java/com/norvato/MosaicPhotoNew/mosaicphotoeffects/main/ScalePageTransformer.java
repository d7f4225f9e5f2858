/*
 * Scales and shifts ViewPager pages as they scroll, using a child view with the given id as a
 * parallax target. ViewPager calls transformPage for each page with its position relative to the
 * center: 0 means centered, and -1 or 1 means one full page to either side. Pages outside that
 * open range are left unchanged. A page without the target child is skipped entirely.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    
    /**
     * margin is always 0 here, so the computed scale is (width - 0) / width = 1 and every page in
     * range stays at full size.
     */
    private int margin = 0;
    private float translationFactor = 0.20f;
    private int viewId;
    
    public ScalePageTransformer(int id) {
        viewId = id;
    }
    
    @Override
    public void transformPage(View view, float position) {
        View mTarget = view.findViewById(viewId);
        if (mTarget == null) {
            return;
        }
        // The newer-API branch uses the View setters directly and the older branch uses
        // ViewCompat; both do the same math.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (position > -1 && position < 1) {
                // The target moves against the scroll by 20% of its width times position; for
                // example, width 400 and position 0.5 give -(400 × 0.5 × 0.20) = -40 px.
                mTarget.setTranslationX(-(mTarget.getWidth() * position * translationFactor));
                
                float scale = view.getWidth() - margin;
                scale = scale / view.getWidth();
                
                // A centered page is reset to scale 1, so it does not keep a scale set while it
                // was moving.
                if (position == 0) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                } else {
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        } else {
            if (position > -1 && position < 1) {
                ViewCompat.setTranslationX(mTarget, -(mTarget.getWidth() * position * translationFactor));
                
                float scale = view.getWidth() - margin;
                scale = scale / view.getWidth();
                
                if (position == 0) {
                    ViewCompat.setScaleX(view, 1);
                    ViewCompat.setScaleY(view, 1);
                } else {
                    ViewCompat.setScaleY(view, scale);
                    ViewCompat.setScaleX(view, scale);
                }
            }
        }
    }
}
