/*
 * Text view that turns taps on its left and right compound drawables into arrow callbacks on
 * OnArrayClickListener. A right drawable must be present for any touch to be handled. The left
 * drawable is checked only when a down misses the right one.
 */
package com.xh.business_module.classtrack.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndicatorTextView extends AppCompatTextView {
    public IndicatorTextView(Context context) {
        this(context, null);
    }

    public IndicatorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        //如果右边没有图片，不再处理
        if (drawables[2] == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //判断是否触摸到图标范围
                if (event.getX() > getWidth() - (drawables[2].getBounds().width() + getPaddingRight())) {
                    if (mArrayClickListener != null) {
                        mArrayClickListener.onRightArrayClick();
                    }
                    return true;
                } else if (drawables[0] != null && event.getX() < (getPaddingLeft() + drawables[0].getBounds().width())) {
                    if (mArrayClickListener != null) {
                        mArrayClickListener.onLeftArrayClick();
                    }
                    return true;
                }
                // A down outside both icons falls through to return false, so the view receives no
                // further events of that gesture.
                break;
            default:
                // Every action other than down is consumed without any action, which keeps the
                // rest of a gesture whose down was taken.
                return true;
        }
        return false;
    }
    OnArrayClickListener mArrayClickListener;

    public interface OnArrayClickListener {
        void onRightArrayClick();
        void onLeftArrayClick();
    }

    public void setOnArrayClickListener(OnArrayClickListener listener) {
        mArrayClickListener = listener;
    }

}
