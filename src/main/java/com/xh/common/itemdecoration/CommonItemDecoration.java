/*
 * Draws a solid divider in color E0E0E0 beneath each visible row except the last attached one, and
 * reserves space for it in item offsets. The divider's thickness is the recycler_line drawable's
 * intrinsic height; the drawable is used only for that height. An optional left and right inset,
 * given in dp, shortens the line.
 */
package com.xh.common.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.util.Utils;
import com.xh.ztkt.R;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    private Paint dividerPaint = new Paint();

    private int paddingLeft;
    private int paddingRight;

    public CommonItemDecoration(Context context) {
        dividerHeight = ContextCompat.getDrawable(context, R.drawable.recycler_line).getIntrinsicHeight();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.color_E0E0E0));
    }

    /**
     * @param context      context
     * @param paddingLeft  分割线左边距,dp
     * @param paddingRight 分割线右边距,dp
     */
    public CommonItemDecoration(Context context, int paddingLeft, int paddingRight) {
        dividerHeight = ContextCompat.getDrawable(context, R.drawable.recycler_line).getIntrinsicHeight();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.color_E0E0E0));
        // Converts the dp insets to pixels; the one-argument constructor leaves both at 0.
        this.paddingLeft = Utils.getPixelsFromDp(paddingLeft);
        this.paddingRight = Utils.getPixelsFromDp(paddingRight);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childCount = parent.getChildCount();
        // Space is reserved only while fewer children are attached than the adapter has items. For
        // example, 3 attached of 10 items gets the offset, but 10 of 10 gets none.
        if (childCount < state.getItemCount()) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;

        // The loop stops before the last attached child, so the bottom visible row gets no line.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
