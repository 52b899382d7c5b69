/*
 * An item decoration that reserves divider space in getItemOffsets and paints it in onDraw,
 * beneath the items. The column count comes from the layout manager when it is a
 * GridLayoutManager; otherwise the list is treated as one column.
 */
package com.xh.common.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of size px and the given colour between the items of a grid (none at the outer
 * edges).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        // The divider size is split across a row so every item gives up the same width. With size
        // 9 and spanCount 3, column 0 gets left 0 and right 6, column 1 gets 3 and 3, and column 2
        // gets 6 and 0. Adjacent right and left offsets always sum to 9.
        outRect.left = column * size / spanCount;
        outRect.right = size - (column + 1) * size / spanCount;
        // Only rows after the first get top space, so there is none above the grid.
        outRect.top = position >= spanCount ? size : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Paints a size-wide strip to the right of each child and another below it; the lower
            // strip is extended by size to fill the corner where the strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
        }
    }
}
