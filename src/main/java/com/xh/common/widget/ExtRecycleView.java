/*
 * RecyclerView that can be frozen, and that does not intercept touches from input devices whose
 * name matches the pen list. With sliding off, dispatchTouchEvent drops every event, so neither
 * the list nor its children receive it. Pen events still reach the children rather than scrolling
 * the list.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * 简 述：扩展RecycleView, 声明属性，过滤手写笔触控
 *
 */
public class ExtRecycleView extends RecyclerView {
    public static final String PENSEC = "sec_e-pen,wacom_pen";
    private boolean isSlide = true;

    public ExtRecycleView(Context context) {
        super(context);
    }

    public ExtRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置是否可以滑动
     *
     * @param isSlide
     */
    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The name keeps its initial value if getDevice() returns null or getName throws; the
        // exception is only printed.
        String deviceName = "";
        try {
            deviceName = ev.getDevice().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isSlide) {
            return isSlide;
        }

        // This is a substring test against the whole comma-separated string, not an exact match
        // per entry: "wacom_pen" matches, and so would "pen".
        if (PENSEC.contains(deviceName)) {
            //过滤手写笔的执行列表滑动
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning without calling super means child views never get the event either.
        // onInterceptTouchEvent, by contrast, only stops the list itself.
        if (!isSlide) {
            return isSlide;
        }
        return super.dispatchTouchEvent(ev);
    }

}
