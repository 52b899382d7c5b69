/*
 * A ViewPager whose touch handling one flag can turn off. When it is off, both the intercept and
 * the touch handler return false, so the pager neither takes touches from its pages nor reacts to
 * swipes. setCurrentItem still works.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setSlide(false)); pages can still be changed
 * in code.
 */
public class ExtViewPager extends ViewPager {

    /**
     * True by default, so the pager swipes normally.
     */
    private boolean slide = true;

    public ExtViewPager(Context context) {
        super(context);
    }

    public ExtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit means ViewPager's own handler isn't called at all while sliding is off, so
        // it keeps no drag state.
        return slide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide && super.onTouchEvent(ev);
    }
}
