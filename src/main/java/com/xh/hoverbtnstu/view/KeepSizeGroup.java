/*
 * Stacks its valid BaseBtnView children top to bottom, hides invalid ones with GONE, shows valid
 * ones again, and marks the last valid child so it can style itself. Layout happens in onLayout
 * after the FrameLayout pass, which overrides each button's position with its own item height and
 * left offset. getMaxHeight repeats the same walk to compute a height a caller can pass to
 * setSize, so setItemSpace must be called first for paddings and gaps to count. setTargetValue and
 * isShowBody also look only at valid buttons, and other child types are ignored throughout.
 */
package com.xh.hoverbtnstu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.base.BaseBtnView;

/**
 * description: 按顺序纵向排列有效的BaseBtnView子View
 */
public class KeepSizeGroup extends FrameLayout {

    private static final String TAG = "KeepSizeGroup";

    private int mPaddingTop;
    private int mPaddingBottom;
    //  item和item之间的空格的高度
    private int mItemSpace;

    public KeepSizeGroup(Context context) {
        super(context);
    }

    public KeepSizeGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepSizeGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Context argument is not used; the values are taken as given and apply on the next layout
     * or getMaxHeight call.
     */
    public void setItemSpace(Context context, int paddingTop, int paddingBottom, int itemSpace) {
        mPaddingTop = paddingTop;
        mPaddingBottom = paddingBottom;
        mItemSpace = itemSpace;
    }

    /**
     * Does nothing if the view has no layout params yet, which is the case before it is added to a
     * parent.
     */
    public void setSize(int height) {
        LLog.d(TAG, "setSize: height = " + height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The FrameLayout pass runs first so that measured widths are available and any non-button
        // children keep their placement; button positions are then replaced.
        super.onLayout(changed, left, top, right, bottom);
        refreshChildInfo(getContext());
    }

    private void refreshChildInfo(Context ctx) {
        if (ctx == null) {
            return;
        }
        int childCount = getChildCount();
        BaseBtnView lastBtnView = null;

        //  子View的顶部
        int top = mPaddingTop;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof BaseBtnView) {
                BaseBtnView btnView = (BaseBtnView)childView;

                //  默认不是最后一个子View
                btnView.setIsLast(false);

                if (btnView.isValid()) {
                    if (btnView.getVisibility() == View.GONE) {
                        btnView.setVisibility(View.VISIBLE);
                    }

                    int itemTop = top;
                    //  非第0个元素
                    if (i != 0) {
                        // The gap is skipped only for the child at index 0 among all children, not
                        // for the first valid button.
                        itemTop += mItemSpace;
                    }

                    // The measured width is used as the right edge, so a nonzero left offset
                    // narrows the child rather than shifting it.
                    int right = childView.getMeasuredWidth();
                    int viewHeight = btnView.getItemHeight(ctx);
                    int left = btnView.getLeft(ctx);

                    int bottom = itemTop + viewHeight;
                    // The child is placed at itemTop, so the gap stays empty and the next child
                    // starts at bottom. With top 10, space 8 and height
                    // 40, the child spans 18 to 58.
                    childView.layout(left, itemTop, right, bottom);

                    lastBtnView = btnView;
                    top = bottom;
                } else {
                    if (btnView.getVisibility() == View.VISIBLE) {
                        btnView.setVisibility(View.GONE);
                    }

                }
            }
        }

        //  标注对应的最后的一个有效的子View
        if (lastBtnView != null) {
            lastBtnView.setIsLast(true);
        }
    }

    public void clearAll() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof BaseBtnView) {
                BaseBtnView btnView = (BaseBtnView)childView;
                btnView.clearAll();
            }
        }
    }

    /**
     * Also switches visibility like refreshChildInfo, so calling it can hide or show buttons
     * before layout. With paddings 10 and 12, gap 8 and two valid buttons of 40 and 30 at indices
     * 0 and 1, it returns 10 + 12 + 8 + 70 = 100.
     */
    public int getMaxHeight(Context ctx) {
        int childCount = getChildCount();

        int topMargin = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof BaseBtnView) {
                BaseBtnView btnView = (BaseBtnView)childView;

                if (btnView.isValid()) {
                    if (btnView.getVisibility() == View.GONE) {
                        btnView.setVisibility(View.VISIBLE);
                    }

                    if (i != 0) {
                        topMargin += mItemSpace;
                    }

                    maxHeight += btnView.getItemHeight(ctx);

                } else {
                    if (btnView.getVisibility() == View.VISIBLE) {
                        btnView.setVisibility(View.GONE);
                    }
                }
            }
        }

        return mPaddingTop + mPaddingBottom + topMargin + maxHeight;
    }


    /**
     * Invalid buttons keep their previous value.
     */
    public void setTargetValue(float showRatio) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof BaseBtnView) {
                BaseBtnView btnView = (BaseBtnView)childView;
                if (btnView.isValid()) {
                    btnView.setValue(showRatio);
                }
            }
        }
    }

    /**
     * Returns true as soon as any button child is valid; an empty group, or one holding only
     * invalid buttons, returns false.
     */
    public boolean isShowBody() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof BaseBtnView) {
                BaseBtnView btnView = (BaseBtnView)childView;
                if (btnView.isValid()) {
                    return true;
                }
            }
        }
        return false;
    }
}
