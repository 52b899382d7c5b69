/*
 * Swallows taps that come too soon after the last accepted one. A press within 500 ms of the
 * previous accepted release is consumed, and only the release of an accepted press resets the
 * timer.
 */
package com.xh.common.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class DelayContinuousTouchListener implements View.OnTouchListener {
    private static final String TAG = "DelayContinuousTouchLis";

    long lastClickTime = 0;
    boolean interceptClick = false;
    static final int DELAY_TIME = 500;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        long nowTime = SystemClock.uptimeMillis();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For example, with the last accepted release at 1000 ms, a press at 1400 ms is
                // blocked and one at 1500 ms passes.
                if(nowTime - lastClickTime >= DELAY_TIME) {
                    interceptClick = false;
                } else {
                    interceptClick = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!interceptClick) {
                    // 当前元素触控完毕,缓存当前时间
                    lastClickTime = nowTime;
                }
                break;
        }
        // Returning true consumes the event, so the view's own click handling never sees it. Other
        // actions, such as MOVE, return the flag set by the last DOWN.
        return interceptClick;
    }
}
