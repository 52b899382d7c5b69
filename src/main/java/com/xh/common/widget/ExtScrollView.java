/*
 * ScrollView that can have scrolling turned off, and that leaves touches from the listed pen
 * devices to its children instead of intercepting them. Only interception is overridden. So even
 * with sliding off, events the children leave unhandled can still reach ScrollView's own
 * onTouchEvent.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 *
 * 简 述：扩展scrollView, 手写笔失效处理
 *
 */
public class ExtScrollView extends ScrollView {
    public static final String PENSEC = "sec_e-pen,wacom_pen";
    private boolean isSlide = true;

    public ExtScrollView(Context context) {
        super(context);
    }

    public ExtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // An event without an input device is not treated as a pen.
        String deviceName = ev.getDevice() == null ? null : ev.getDevice().getName();

        if(!isSlide){
            return isSlide;
        }

        // The null check keeps device-less events out of the pen test. Matching is a substring
        // test on the whole comma-separated string.
        if(deviceName != null && PENSEC.contains(deviceName)){
            //过滤手写笔的执行列表滑动
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

}
