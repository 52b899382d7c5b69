/*
 * A ScrollView that, on every intercept check, tells an optional callback whether the first
 * pointer is a stylus (TAG_PEN) or anything else (TAG_TOUCH), always passing null as the payload.
 * Stylus events are never intercepted, so they stay with the child views instead of scrolling.
 * Other events go through the normal ScrollView interception. onLayout only adds debug logging of
 * its bounds.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.pelnotor.xh_handwriting.utils.HWLogUtils;

@Deprecated
public class ZuotiHandScrollView extends ScrollView {

    private final static String TAG = "ZuotiHandScrollView";

    public HandScrollViewCallback getCallback() {
        return callback;
    }

    public void setCallback(HandScrollViewCallback callback) {
        this.callback = callback;
    }

    /**
     * May be null, in which case touches are classified but nobody is told.
     */
    private HandScrollViewCallback callback;

    public static final int TAG_TOUCH = 0;
    public static final int TAG_PEN = 1;

    public ZuotiHandScrollView(Context context) {
        super(context);
    }

    public ZuotiHandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZuotiHandScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only pointer index 0 is checked, so a stylus that joins as a second pointer is reported
        // as touch.
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "onInterceptTouchEvent() >>> toolType == TOOL_TYPE_STYLUS");
            }
            if (callback != null) {
                callback.back(TAG_PEN, null);
            }
            // Returning false keeps the pen gesture with the child views.
            return false;
        }
        // The callback fires on every intercept call, so it may see many TAG_TOUCH reports for a
        // single gesture.
        if (callback != null) {
            callback.back(TAG_TOUCH, null);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
        }
    }

    public interface HandScrollViewCallback {
        void back(int tag, Object obj);
    }
}
