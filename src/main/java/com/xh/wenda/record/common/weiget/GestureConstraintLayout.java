/*
 * Feeds every touch to a GestureDetector before normal dispatch, then lets the children handle it
 * as usual. Only a fling reaches the registered ISimpleGestureListener, and the listener's return
 * value never decides whether a child consumes the touch.
 */
package com.xh.wenda.record.common.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that watches the touches passing through it for flings (switching to the
 * previous / next answer) without taking them from its children.
 */
public class GestureConstraintLayout extends ConstraintLayout {

    /** 最小滑动距离(px) */
    public static final float MIN_MOVE_INSTANCE = 50F;

    private ISimpleGestureListener mGestureListener;
    private final GestureDetector mGestureDetector;

    public GestureConstraintLayout(Context context) {
        this(context, null);
    }

    public GestureConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector is built in the constructor, so it exists before any dispatch; onFling
        // answers false when the down event is missing or no listener is set.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return e1 != null && mGestureListener != null && mGestureListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public void setGestureListener(ISimpleGestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    /**
     * After clearing, flings are still detected but go nowhere.
     */
    public void clearGestureListener() {
        mGestureListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and super still dispatches, so a fling that starts on a
        // child still reaches that child.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface ISimpleGestureListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }
}
