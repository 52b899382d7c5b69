/*
 * A RelativeLayout that lets an outside listener take touch events before the normal dispatch, and
 * reports being attached to or detached from a window as shown or hidden through a second
 * listener.
 */
package com.xh.note.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class EditPopupView extends RelativeLayout {

    private OnDispatchListener onDispatchListener;
    private OnShowListener onShowListener;

    public EditPopupView(Context context) {
        super(context);
    }

    public EditPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the listener returns true, super is skipped: no child sees the event and true is
        // returned as consumed.
        return (onDispatchListener != null
                && onDispatchListener.onDispatch(ev))
                ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires when the view is attached to a window, for example when it is added to a parent
        // that is already on screen.
        if (onShowListener != null) {
            onShowListener.onShow(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onShowListener != null) {
            onShowListener.onShow(false);
        }
    }

    public void setOnDispatchListener(OnDispatchListener onDispatchListener) {
        // A null listener is ignored, so only clearOnDispatchListener removes the listener;
        // setOnShowListener, by contrast, accepts null.
        if (onDispatchListener != null) {
            this.onDispatchListener = onDispatchListener;
        }
    }

    public void clearOnDispatchListener() {
        this.onDispatchListener = null;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void clearOnShowListener() {
        this.onShowListener = null;
    }

    public interface OnDispatchListener {

        /**
         * @return true 表示这个触摸事件已消费完成，不用再 super.dispatchTouchEvent() 了；否则反之。
         */
        boolean onDispatch(MotionEvent ev);
    }

    public interface OnShowListener {

        void onShow(boolean isShowing);
    }
}
