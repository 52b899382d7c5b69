/*
 * The container's layout width follows a ratio between the full and folded widths given to
 * setSize, while its first child is always laid out at the full width, so only the child's left
 * part shows when folded. setSize must be called before setTargetValue, since both widths start at
 * 0.
 */
package com.xh.hoverbtnstu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * description: 宽度随进度在完整宽度（图标加文字）与收起宽度（只有图标）之间变化的容器；
 * 子View保持完整宽度，超出部分被裁掉
 */
public class KeepImageView extends FrameLayout {

    //  完整宽度（进度 0）
    private int maxWidth;

    //  收起后的宽度（进度 1）
    private int minWidth;

    public KeepImageView(Context context) {
        super(context);
    }

    public KeepImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int maxWidth, int minWidth) {
        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
    }

    /**
     * Same convention as KeepTextView: 0 gives the full width, 1 the folded width.
     */
    public void setTargetValue(float showRatio) {
        // Linear interpolation: with maxWidth 200 and minWidth 60, a ratio of 0.5 gives 200 + (60
        // - 200) * 0.5 = 130.
        int width = (int) (maxWidth + (minWidth - maxWidth) * showRatio);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            View childView = getChildAt(0);
            childView.layout(0, 0, maxWidth, bottom - top);
        }
    }
}
