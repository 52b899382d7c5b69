/*
 * Lets a caller watch gestures on a RelativeLayout without affecting its children: every event is
 * fed to an optional gesture detector before normal dispatch.
 */
package com.xh.comm.weiget;

import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class GestureRelativeLayout extends RelativeLayout {

    private GestureDetectorCompat mGestureDetector;
    // 最小滑动距离
    public static final float MIN_MOVE_INSTANCE = 200;
    // 最小滑动速度
    public static final float SPEED_MIN = 200;

    public GestureRelativeLayout(Context context) {
        super(context);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call replaces the detector; until one is set, events only go through normal dispatch.
     */
    public void setGestureListener(GestureDetector.OnGestureListener onGestureListener) {
        mGestureDetector = new GestureDetectorCompat(getContext(), onGestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Exceptions from the detector or from dispatching to the children are printed, and the
        // event is then reported as not handled.
        try {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }catch (IndexOutOfBoundsException iob){
            iob.printStackTrace();
        }catch (Exception pe){
            pe.printStackTrace();
        }
        return false;
    }
}
