/*
 * When its flag is set, this RelativeLayout reports every touch event as consumed without passing
 * it to its children or its own handlers. Otherwise it dispatches normally, and any exception
 * thrown during dispatch is printed and the event reported as not handled.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可通过 setHasIntercept 控制是否拦截全部触摸事件的 RelativeLayout
 */

public class CustomInterceptRelativeLayout extends RelativeLayout {
    /**
     * Defaults to false, so touches pass through normally until setHasIntercept(true).
     */
    private boolean hasIntercept;

    public boolean isHasIntercept() {
        return hasIntercept;
    }

    public void setHasIntercept(boolean hasIntercept) {
        this.hasIntercept = hasIntercept;
    }

    public CustomInterceptRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomInterceptRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try{
            if (isHasIntercept()) {
                // Returning true takes the whole gesture, so the children see none of its events.
                return true;
            }

            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached only after dispatch threw.
        return false;
    }
}
