/*
 * A HandWritingView that can be told to ignore touch input through setTouchEnable while keeping
 * its other behaviour.
 */
package com.xh.simple.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandWritingView;

public class MyHandWritingView extends HandWritingView {
    /**
     * Starts true, so touches work until they are switched off.
     */
    private boolean mTouchEnable = true;

    public MyHandWritingView(Context context) {
        super(context);
    }

    public MyHandWritingView(Context context, int width, int height) {
        super(context, width, height);
    }

    public MyHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isToucheEnabled = false;
        if (mTouchEnable) {
            // When touch is off, super is never called and false is returned, so the event goes
            // unconsumed and the base view never sees it.
            isToucheEnabled = super.onTouchEvent(event);
        }
        return isToucheEnabled;
    }

    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }
}
