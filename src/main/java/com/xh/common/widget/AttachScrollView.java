/*
 * A HandScrollView that reports each scroll position to one registered observer. It can also stop
 * touch and scrollBy scrolling through a flag. onScrollChanged forwards getScrollX and getScrollY
 * after the parent class has handled the change.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandScrollView;

/**
 * 可拦截触屏事件的滚动视图。 参数requestInterceptTouchEvent: true禁止滚动，
 * false允许滚动
 */

public class AttachScrollView extends HandScrollView {
    private static final String TAG = "AttachScrollView";

    public AttachScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AttachScrollView(Context context) {
        super(context);
    }

    public AttachScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one observer is kept; registering again replaces it, and null stops reporting.
     */
    IScrollChangeObserver scrollRecorder;

    public void registerScrollChangeObserver(IScrollChangeObserver scrollRecorder) {
        this.scrollRecorder = scrollRecorder;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollRecorder != null) {
            scrollRecorder.onScrollChange(this.getScrollX(), this.getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    boolean isInterceptTouchEvent;

    /**
     * The cast truncates toward zero, so 12.9 scrolls to 12.
     */
    public void scrollTo(float x, float y) {
        scrollTo((int) x, (int) y);
    }


    /**
     * 是否拦截触屏事件
     *
     * @param interceptTouch true代表拦截触屏事件
     */
    public void requestInterceptTouchEvent(boolean interceptTouch) {
        this.isInterceptTouchEvent = interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the flag set, the event is reported as consumed without reaching the parent class,
        // so touch never scrolls.
        return isInterceptTouchEvent || super.onTouchEvent(ev);
    }

    @Override
    public void scrollBy(int x, int y) {
        // scrollTo is not gated by the flag, so absolute scrolls from code still move the view.
        if (!isInterceptTouchEvent) {
            super.scrollBy(x, y);
        }
    }

    public interface IScrollChangeObserver {
        public void onScrollChange(int x, int y);
    }
}
