/*
 * A text view that turns touches on its left or right compound drawable into callbacks on an
 * OnArrayClickListener. showArray installs both drawables or removes them. onTouchEvent then
 * compares the x position of each ACTION_DOWN with the drawables' bounds plus padding. Touch
 * handling depends on the right drawable being present.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <b>描述: 显示左或者右图标，监听左或右箭头的点击</b>
 */
public class IndicatorTextView extends AppCompatTextView {

    public IndicatorTextView(Context context) {
        this(context, null);
    }

    public IndicatorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no right drawable, no touch is handled at all, so a left drawable on its own never
        // fires onLeftArrayClick.
        if (getCompoundDrawables()[2] == null)
            return false;
        // Once a right drawable exists, every move and up event is consumed without any action,
        // and only ACTION_DOWN is hit-tested.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return true;
        // Right hit zone. For example, with a width of 300, a right drawable 40 wide and a right
        // padding of 10, a touch fires when x > 250.
        if (event.getX() > getWidth()
                - (getCompoundDrawables()[2].getBounds().width() + getPaddingRight())) {
            if (mArrayClickListener != null)
                mArrayClickListener.onRightArrayClick();
            return true;
        }

        // The left zone is tested only after the right zone misses. A touch between the two zones
        // returns false.
        if (getCompoundDrawables()[0] != null
                && event.getX() < getPaddingLeft() + getCompoundDrawables()[0].getBounds().width()) {
            if (mArrayClickListener != null)
                mArrayClickListener.onLeftArrayClick();
            return true;
        }
        return false;
    }

    OnArrayClickListener mArrayClickListener;

    /**
     * The listener is read on each touch, and null silences both callbacks while touches are still
     * consumed.
     */
    public void setOnArrayClickListener(OnArrayClickListener listener) {
        mArrayClickListener = listener;
    }

    /**
     * 显示Array
     */
    public void showArray(boolean isShow, int leftRes, int rightRes) {
        if (isShow) {
            // setCompoundDrawables draws with the bounds as given, so each drawable is sized here
            // to its minimum width and height. Both resource ids must be valid.
            Drawable drawableLeft = getContext().getResources().getDrawable(leftRes);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            Drawable drawableRight = getContext().getResources().getDrawable(rightRes);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            setCompoundDrawables(drawableLeft, null, drawableRight, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public interface OnArrayClickListener {
        void onLeftArrayClick();

        void onRightArrayClick();
    }
}
