/*
 * Tracks whether a touch stream is passing through the frame and uses that to decide where a
 * child's request to stop intercepting goes. dispatchTouchEvent raises the flag before handing the
 * event to the library and lowers it once the gesture ends. requestDisallowInterceptTouchEvent
 * then sends requests made during a real touch to the library and all others straight up the
 * parent chain.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

/**
 * The app's zoomable frame (gesture-views' GestureFrameLayout, settings through
 * getController()). The library's frame cancels its gesture with a copy of the touch in progress
 * when a child disallows intercepting; a pad fed the teacher's points has none, so then the
 * request only goes up to the parents.
 */
public class XhGestureFrameLayout extends GestureFrameLayout {

    /**
     * True from the first dispatched event of a gesture until its ACTION_UP or ACTION_CANCEL has
     * been dispatched; false before any touch.
     */
    private boolean mTouching;

    public XhGestureFrameLayout(Context context) {
        super(context);
    }

    public XhGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XhGestureFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raised before super, so a request a child makes while handling this very event (the
        // first ACTION_DOWN included) still reaches the library.
        mTouching = true;
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        // After dispatch the flag stays up for every event except the last of a gesture, so
        // requests made between events of a running touch also go to the library.
        mTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return handled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (mTouching) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        } else if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
}
