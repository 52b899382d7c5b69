/*
 * One flag decides who gets touches: when it is set, this layout claims every event before its
 * children and then consumes it; when it is clear, both methods fall back to RelativeLayout's own
 * handling.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The PDF page container. While intercepting (the screen is locked to the teacher, or a comment
 * is running) it takes every touch itself, so the pages and the writing views inside cannot be
 * moved or written on.
 */
public class PdfInterceptRelativeLayout extends RelativeLayout {

    private boolean intercept;

    public PdfInterceptRelativeLayout(Context context) {
        super(context);
    }

    public PdfInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true in the middle of a gesture makes the child that had the gesture receive
        // ACTION_CANCEL, so a stroke in progress ends when intercepting is turned on.
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return intercept || super.onTouchEvent(event);
    }
}
