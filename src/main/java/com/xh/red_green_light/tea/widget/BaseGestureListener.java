/*
 * Implements GestureDetector.OnGestureListener with empty callbacks; every boolean callback other
 * than onDown returns false, meaning the event is not consumed.
 */
package com.xh.red_green_light.tea.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener base for the wave panel: every callback does nothing, so a subclass overrides
 * only the gestures it handles. onDown answers true, so the detector goes on to report flings.
 */
public class BaseGestureListener implements GestureDetector.OnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A subclass returns true here for the flings it handles; the base class ignores all of
        // them.
        return false;
    }
}
