/*
 * Hosts one TextView as its first child and animates the container's width between the width of a
 * start string and that of a target string, while the child stays laid out at the start string's
 * width. setText measures both strings with the child's paint and reapplies the stored ratio, and
 * setTargetValue then rewrites the layout width. The child's height follows the container's own
 * height through onSizeChanged.
 */
package com.xh.hoverbtnstu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * description: 宽度随进度在当前文字宽度与目标文字宽度之间变化的容器
 */
public class KeepTextView extends FrameLayout {

    private static final String TAG = "KeepSizeView";

    //  child的实际高度
    private int childHeight;

    //  child的实际宽度
    private int childWidth;

    //  实际的目标宽度
    private int targetWidth;

    //  目标进度
    private float targetValue;

    public KeepTextView(Context context) {
        super(context);
        init(context, null);
    }

    public KeepTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KeepTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        childHeight = h;

    }

    /**
     * Does nothing unless the first child is a TextView; only the start string is shown, and the
     * target string is only measured.
     */
    public void setText(final String start, String target) {
        //  缓存child对应的宽度
        if (getChildCount() > 0) {
            View childView = getChildAt(0);
            if (childView instanceof TextView) {
                final TextView counterTv = (TextView)childView;
                counterTv.setText(start);
                childWidth = (int)counterTv.getPaint().measureText(start);
                targetWidth = (int)counterTv.getPaint().measureText(target);
                setTargetValue(targetValue);
            }
        }
    }


    public void setTargetValue(float showRatio) {
        this.targetValue = showRatio;

        // Linear interpolation: widths 100 and 160 at ratio 0.5 give 100 + 60 * 0.5 = 130, and
        // ratios outside 0 to 1 extend past either width.
        int width = (int)(childWidth + (targetWidth - childWidth) * showRatio);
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
            // The child is placed at the origin with the start text's width, so a narrower
            // container shows only part of it.
            childView.layout(0, 0, childWidth, childHeight);
        }

    }


}
