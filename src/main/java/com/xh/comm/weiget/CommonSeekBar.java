/*
 * A SeekBar whose touch handling can be switched off with setCanTouch, so that its progress is
 * then set only from code.
 */
package com.xh.comm.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that can be made to show progress only: while it may not be touched, touches do not
 * move it.
 */
@SuppressLint("AppCompatCustomView")
public class CommonSeekBar extends SeekBar {

    private boolean mCanTouch = true;

    public CommonSeekBar(Context context) {
        super(context);
    }

    public CommonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touching is off, super is skipped, so the thumb does not move; returning false also
        // leaves the touch unconsumed.
        return mCanTouch && super.onTouchEvent(event);
    }
}
