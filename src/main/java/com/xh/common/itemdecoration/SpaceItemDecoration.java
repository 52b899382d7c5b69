/*
 * An item decoration giving every item the same fixed offsets on all four sides.
 */
package com.xh.common.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each item: leftRight px on the left and right, topBottom px above and below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets these offsets, so neighbouring items sit 2 * leftRight apart horizontally
        // and 2 * topBottom apart vertically, while the list edges get only one of each.
        outRect.set(leftRight, topBottom, leftRight, topBottom);
    }
}
