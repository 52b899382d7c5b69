/*
 * Extends PopupWindow so that each show method overridden here first detaches the content view
 * from whatever parent still holds it, letting the same content view be shown again after being
 * attached elsewhere. The constructors only pass through to PopupWindow, and setFocusable adds a
 * debug log.
 */
package com.xh.handwritingtool.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    private static final String TAG = BasePopupWindow.class.getSimpleName();

    public BasePopupWindow() {
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The three showAsDropDown overloads and showAtLocation all run clearChildView before the
     * superclass call, because the detach has to happen before the window takes the content view.
     */
    @Override
    public void showAsDropDown(View anchor) {
        clearChildView();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        clearChildView();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        clearChildView();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        clearChildView();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Called before each show: a content view still attached to a parent cannot be added to the
     * popup window again. All children of that parent are removed, not just the content view; a
     * null content view, or one in this popup while it is showing, is left as is.
     */
    private void clearChildView() {
        View view = getContentView();
        if (view == null || isShowing()) {
            return;
        }
        // getParent returns a ViewParent, and the cast assumes it is a ViewGroup, so any other
        // parent type throws ClassCastException here.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int childCount = parent.getChildCount();
            // The logged count is the number of children about to be removed, the content view
            // included.
            Log.d(TAG, "initPopupWindow: childCount=" + childCount);
            parent.removeAllViews();
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only a log is added after the normal focusable change; the behavior is otherwise that of
        // PopupWindow.
        super.setFocusable(focusable);
        Log.d(TAG, "setFocusable: focusable=" + focusable);
    }
}
