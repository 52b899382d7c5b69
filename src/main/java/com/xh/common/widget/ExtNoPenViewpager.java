/*
 * ViewPager whose swipe paging can be switched off. When the flag is false, both touch hooks
 * report the event as unhandled without calling the superclass at all. Exceptions thrown by the
 * superclass are printed and turned into false.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 *
 * 简 述：扩展ViewPager, 可禁止滑动
 *
 */
public class ExtNoPenViewpager extends ViewPager {
    private boolean isSlide = true;


    public ExtNoPenViewpager(Context context){
        super(context);
    }

    public ExtNoPenViewpager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * 设置是否可以滑动
     * @param isSlide
     */
    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The && short-circuits, so the superclass never sees the event while sliding is off.
            return isSlide && super.onInterceptTouchEvent(ev);
        }catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught here, unlike the broader catch in
        // onInterceptTouchEvent, so other exceptions still propagate.
        try {
            return isSlide && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
