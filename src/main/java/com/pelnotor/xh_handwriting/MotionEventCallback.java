/*
 * A single-method hook through which the core view hands its touch stream to an observer.
 */
package com.pelnotor.xh_handwriting;

import android.view.MotionEvent;

/**
 * Told of every touch event the core view has drawn from, with the scroll offset taken away.
 */
public interface MotionEventCallback {
    void onTouchEvent(MotionEvent event);
}
