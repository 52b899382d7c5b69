/*
 * Adds spacing only through getItemOffsets and draws nothing, so the gap shows the RecyclerView's
 * own background.
 */
package com.xh.recycledecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration for a LinearLayoutManager list: a gap of the given size (px) between
 * neighbouring items, none before the first one.
 */
public class LinearManagerSpaceItem extends RecyclerView.ItemDecoration {

    private final int space;

    public LinearManagerSpaceItem(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, and neither does NO_POSITION (-1, a view no longer in the
        // adapter).
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Horizontal lists put the gap on the left; everything else, other layout managers
        // included, puts it on top. With space 8 and three items, the list gains 16 px.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
