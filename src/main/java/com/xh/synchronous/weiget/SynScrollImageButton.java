/*
 * Wraps the common drag handle and keeps its own reference to the listener. After the base class
 * has handled a touch, a finished or cancelled gesture also fires onScrollEnd.
 */
package com.xh.synchronous.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The drag handle under the synced material: the common handle (its parent's height follows the
 * finger) that also reports the end of a drag, so the teacher sends the final scale once the
 * material has settled.
 */
public class SynScrollImageButton extends com.xh.common.widget.SynScrollImageButton {

    private OnScrollListener mOnScrollListener;

    public SynScrollImageButton(Context context) {
        super(context);
    }

    public SynScrollImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynScrollImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps a typed reference here because onScrollEnd is declared only on this subinterface; the
     * base class still receives the same listener.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
        super.setOnScrollListener(onScrollListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The base dispatch runs first, so the end callback fires only for gestures the handle
        // consumed. An UP or CANCEL it did not handle, or a missing listener, reports nothing.
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        if (handled && mOnScrollListener != null
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mOnScrollListener.onScrollEnd();
        }
        return handled;
    }

    /**
     * Adds the end-of-drag callback to the common listener; implement it wherever work must happen
     * once per drag rather than on every move.
     */
    public interface OnScrollListener extends com.xh.common.widget.SynScrollImageButton.OnScrollListener {
        void onScrollEnd();
    }
}
