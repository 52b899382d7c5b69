/*
 * An edit text with no background and top-aligned text that stops its ancestors from intercepting
 * a gesture until the pointer moves beyond the touch slop from the press point. After that, an
 * ancestor such as MoveEditTextViewGroup may take the gesture to move or resize the box.
 */
package com.xh.stu.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.xh.business_module.log.LLog;
import com.xh.comm.weiget.NullMenuEditText;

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
        setBackground(null);
        setGravity(Gravity.TOP);
        // This listener only logs. MoveParentView later replaces it with its own, since a view
        // keeps a single focus listener.
        setOnFocusChangeListener((view, hasFocus) -> {
            LLog.d(TAG, "onFocusChange: hasFocus=" + hasFocus);
        });
    }

    /**
     * Raw screen coordinates of the press, used as the fixed origin for the slop test.
     */
    private int downX;
    private int downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // A ViewGroup clears the disallow flag at the start of each new gesture before
                // dispatching DOWN, so setting it here holds for the gesture that just began.
                getParent().requestDisallowInterceptTouchEvent(true);// 通知父布局，不允许拦截我的事件
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                // Offsets are taken from the DOWN point, not the previous move, so slow drift adds
                // up until it crosses the slop.
                int offsetX = moveX - downX;
                int offsetY = moveY - downY;
                final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // 移动距离在触摸阈值内时不允许父布局拦截，超出后交给父布局处理
                if (Math.abs(offsetX) <= touchSlop && Math.abs(offsetY) <= touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Every event still reaches the normal handling, so editing works whether or not a parent
        // may intercept.
        return super.dispatchTouchEvent(event);
    }
}
