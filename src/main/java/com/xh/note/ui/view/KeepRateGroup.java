/*
 * A FrameLayout that places every child in the same box of a fixed width-to-height ratio, centred
 * within itself. It overrides the positions that the FrameLayout layout gave the children. One
 * side is taken from the group's size and the other is derived from rate.
 */
package com.xh.note.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.business_module.log.LLog;

/**
 * Description : 保持着一定的宽高比，并在其中摆放着子 View。
 */

public class KeepRateGroup extends FrameLayout {

    /**
     * 定义宽高比的，eg：如果想要设置 4:3 的宽高比，则此域为 4f / 3。
     */
    private float rate = 3f / 4;
    /**
     * true 保持宽度不变按比例算高度，false 保持高度不变按比例算宽度。
     */
    private boolean keepWidthOrHeight = true;

    public KeepRateGroup(@NonNull Context context) {
        super(context);
    }

    public KeepRateGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepRateGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect at the next layout pass; the setter itself does not request one. Must be
     * non-zero, because the height is width / rate.
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setKeepWidthOrHeight(boolean keepWidthOrHeight) {
        this.keepWidthOrHeight = keepWidthOrHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The FrameLayout layout runs first, then every child's bounds are overwritten below.
        super.onLayout(changed, l, t, r, b);

        final int screenWidth = r - l;
        final int screenHeight = b - t;

        final int childCount = getChildCount();
        int childWidth, childHeight;
        if (keepWidthOrHeight) {
            childWidth = screenWidth;
            // Example: width 1200 and rate 3/4 give height 1600; in a group 900 tall, childT =
            // (900 - 1600) / 2 = -350, so the child overflows the top and the bottom equally.
            childHeight = (int) (childWidth / rate);
        } else {
            childHeight = screenHeight;
            // Example: height 900 and rate 3/4 give width 675, and childL = (1200 - 675) / 2 = 262
            // after integer division.
            childWidth = (int) (childHeight * rate);
        }
        LLog.d("KeepRateGroup", "onLayout: childWidth = " + childWidth
                + " childHeight = " + childHeight + " keepWidthOrHeight = " + keepWidthOrHeight
                + " rate = " + rate);

        final int childL = (screenWidth - childWidth) / 2;
        final int childT = (screenHeight - childHeight) / 2;
        final int childR = childL + childWidth;
        final int childB = childT + childHeight;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.layout(childL, childT, childR, childB);
        }
    }
}
