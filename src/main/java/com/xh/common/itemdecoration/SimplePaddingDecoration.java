/*
 * Draws a 1-pixel #E4E4E4 line under each visible row except the last attached one, spanning the
 * list's width inside its padding. A 1-pixel bottom offset is reserved under every item.
 */
package com.xh.common.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    private Paint dividerPaint = new Paint();

    public SimplePaddingDecoration() {
        dividerPaint.setColor(Color.parseColor("#E4E4E4"));
        // A raw pixel value, not scaled by screen density.
        dividerHeight = 1;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, gets the extra bottom pixel.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The loop runs up to childCount - 2, so the last attached child is never given a line.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            float l = left;
            float t = child.getBottom();
            float r = right;
            float b = child.getBottom() + dividerHeight;
            if (i == childCount - 1) {//不画最后一个底部分割线
                continue;
            } else {
                c.drawRect(l, t, r, b, dividerPaint);
            }
        }
    }
}
