/*
 * RelativeLayout that feeds every touch event to a GestureDetector before normal dispatch, so a
 * fling is noticed even when a child view handles the touch. setGestureListener builds a detector
 * whose only override, onFling, forwards to the given listener, and clearGestureListener drops it,
 * after which touches pass through unchanged. ISimpleGestureListener supplies no-op defaults for
 * the other OnGestureListener methods, so an implementor writes only onFling.
 */
package com.xh.simple.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 简单作答内容区域：把每个触摸事件也交给手势识别（不消费事件），滑动(fling)时通知监听者，用于切换学生作答。
 */
public class GestureRelativeLayout extends RelativeLayout {

    // 最小滑动距离
    public static final float MIN_MOVE_INSTANCE = 200;
    // 最小滑动速度
    public static final float SPEED_MIN = 200;

    private GestureDetector mGestureDetector;

    public GestureRelativeLayout(Context context) {
        super(context);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureListener(final ISimpleGestureListener listener) {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The listener is never called with a null e1; such a fling simply returns false.
                return e1 != null && listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public void clearGestureListener() {
        mGestureDetector = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        // The detector's result is ignored and super's result returned, so gesture recognition
        // never consumes or alters what the children receive.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 滑动监听；也可直接交给 GestureDetector(Compat)（批改页），只有 onFling 需要实现
     */
    public interface ISimpleGestureListener extends GestureDetector.OnGestureListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        @Override
        default boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        default void onShowPress(MotionEvent e) {
        }

        @Override
        default boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        default boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        default void onLongPress(MotionEvent e) {
        }
    }
}
