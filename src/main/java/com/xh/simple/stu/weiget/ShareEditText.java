/*
 * Provides an edit text, built on NullMenuEditText, that shares touch gestures with a scrolling
 * parent. On each touch down it records the raw screen position and stops the parent from
 * intercepting. On each move it compares the distance from that point with the system touch slop,
 * and hands the gesture back to the parent once the finger goes beyond it.
 */
package com.xh.simple.stu.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.xh.comm.weiget.NullMenuEditText;
import com.xh.common.log.LLog;
import com.xh.common.util.ViewUtil;

public class ShareEditText extends NullMenuEditText {
    private static final String TAG = "ShareEditText";

    public ShareEditText(Context context) {
        super(context);
        init();
    }

    public ShareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewUtil.setXhHandWriting(this);
        setBackground(null);
        // The value 48 equals Gravity.TOP, so text starts at the top of the field rather than
        // being vertically centred.
        setGravity(48);
        setOnFocusChangeListener((v, hasFocus) ->
                LLog.d(TAG, "onFocusChange: hasFocus=" + hasFocus)
        );
    }

    /**
     * These hold the raw screen coordinates of the last ACTION_DOWN, which later ACTION_MOVE
     * events measure against.
     */
    private int downX;
    private int downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                // Interception is blocked until the gesture shows which way it goes, so a parent
                // cannot take a tap or a short drag away from the text.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                int diffX = moveX - downX;
                int diffY = moveY - downY;
                // For example, with a slop of 8 px, a 10 px vertical drift releases the parent,
                // while a 5 px drift keeps it blocked; either axis alone is enough.
                if (Math.abs(diffX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(diffY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event still reaches EditText handling, and UP or CANCEL leave the last request
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
