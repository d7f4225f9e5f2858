/*
 * Builds its tabs as TextViews in one horizontal LinearLayout, the scroll view's only child. Each
 * tab keeps its own index and name for the click callback. setTabSelected recolours every tab, so
 * the caller tracks the selection. The listener must be set before any tab is clicked.
 */
package com.norvato.MosaicPhotoNew.msl.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.DrawerCircleView;

/**
 * A scrolling row of tab labels. Tabs are indexed in the order of the addTab calls; the selected
 * one is drawn in the accent colour, the others in white.
 */
public class TabHost extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int index, String name);
    }

    private final LinearLayout tabRow;
    private OnTabClickListener onTabClickListener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(context);
        // The row wraps the total width of its tabs, so it can run past the screen and scroll.
        addView(tabRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(final String name) {
        // The child count before the add is this tab's index: the first tab gets 0, the next 1.
        final int index = tabRow.getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        int padding = DrawerCircleView.dpToPx(getContext(), 12);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClickListener.onTabClick(index, name);
            }
        });
        tabRow.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabSelected(int index) {
        // Every tab is recoloured, so only the given index ends up accented; an index out of range
        // leaves them all white.
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.colorAccent : R.color.white));
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
}
