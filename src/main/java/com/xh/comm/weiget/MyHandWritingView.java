/*
 * Handwriting view whose touch input can be switched off at run time; everything else is inherited
 * unchanged from HandWritingView.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandWritingView;

public class MyHandWritingView  extends HandWritingView {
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

    /**
     * Defaults to true; a change takes effect from the next touch event.
     */
    private boolean mTouchEnable = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When disabled the parent handler never sees the event and false is returned, so the
        // event is not consumed.
        return mTouchEnable && super.onTouchEvent(event) ;
    }

    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }
}
