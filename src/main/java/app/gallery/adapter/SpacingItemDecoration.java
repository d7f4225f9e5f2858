/*
 * Adds left and top offsets to every RecyclerView item except the first, so spacing falls only
 * between items.
 */
package app.gallery.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given horizontal and vertical spacing between neighbouring items, none before the
 * first.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int horizontalSpacing;
    int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacings 8 and 4, item 0 gets no offset and item 1 gets left 8 and top 4; a view
        // with no adapter position (-1) also gets none.
        if (parent.getChildAdapterPosition(view) > 0)
            outRect.set(horizontalSpacing, verticalSpacing, 0, 0);
    }
}
