/*
 * A RelativeLayout that lets an outside listener take over touch dispatch and reports when the
 * view is attached to or detached from a window. If the dispatch listener returns true, the event
 * is consumed before the children see it; otherwise normal dispatch runs. The show listener gets
 * true on attach and false on detach.
 */
package com.xh.notestu.ui.view;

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
        // A listener returning false leaves the event to normal dispatch, so it can observe
        // touches without blocking them.
        if (onDispatchListener!=null && onDispatchListener.onDispatch(ev))return true;
        else return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShowListener!=null)onShowListener.onShow(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onShowListener!=null)onShowListener.onShow(false);
    }

    public void setOnDispatchListener(OnDispatchListener onDispatchListener) {
        // A null argument is ignored rather than clearing the field; clearOnDispatchListener is
        // the only way to remove it.
        if (onDispatchListener != null) {
            this.onDispatchListener = onDispatchListener;
        }

    }
    public void clearOnDispatchListener(){
        onDispatchListener = null;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        // Unlike setOnDispatchListener, null is stored here, which turns the show callbacks off.
        this.onShowListener = onShowListener;
    }

    public void clearOnShowListener(){
        onShowListener = null;
    }

    public interface OnDispatchListener{
        boolean onDispatch(MotionEvent motionEvent);
    }
    public interface OnShowListener{
        void onShow(boolean isShow);
    }
}
