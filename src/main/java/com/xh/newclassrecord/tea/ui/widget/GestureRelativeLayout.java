/*
 * A RelativeLayout that passes every incoming touch to a gesture detector before normal dispatch,
 * so children still receive the events while flings are reported to a listener. Detection starts
 * only after setGestureListener is called, and a later call replaces the detector.
 */
package com.xh.newclassrecord.tea.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

/**
 * RelativeLayout that reports flings on it to a listener, without consuming the touch events.
 */
public class GestureRelativeLayout extends RelativeLayout {

    // 最小滑动距离
    public static final float MIN_MOVE_INSTANCE = 200;

    private GestureDetectorCompat mGestureDetector;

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
        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector keep tracking the gesture, so that
                // onFling can fire later.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            // The detector's result is ignored and the return value always comes from super, so
            // this layout never consumes or blocks events itself.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ISimpleGestureListener {
        boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY);
    }
}
