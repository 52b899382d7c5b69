package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.pelnotor.xh_handwriting.utils.HWLogUtils;

/**
 * 功能描述：不拦截手写笔事件的 ScrollView
 */
public class HandScrollView extends ScrollView {
    private static final String TAG = "HandScrollView";
    public HandScrollView(Context context) {
        super(context);
    }

    public HandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does not intercept events whose first pointer comes from a stylus.
     *
     * @param ev The motion event being dispatched down the hierarchy.
     * @return boolean
     * @see android.view.MotionEvent#getToolType(int)
     * @see android.view.MotionEvent#TOOL_TYPE_STYLUS
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // stylus events are left to the child views
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            // Only pointer 0 is checked, so a gesture that starts with a finger and adds a stylus
            // later can still be intercepted for scrolling.
            if (HandWritingViewHelper.DEBUG) HWLogUtils.i(TAG, "onInterceptTouchEvent() >>> toolType == TOOL_TYPE_STYLUS");
            // Returning false keeps the whole stylus gesture with the child, so the view never
            // scrolls while a stroke is drawn.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Logging only; layout is fully handled by ScrollView.
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
    }
}
