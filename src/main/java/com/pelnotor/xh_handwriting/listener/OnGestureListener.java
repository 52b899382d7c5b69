/*
 * Callbacks that CustomGestureDetector drives: drags and a fling from finger motion, and the
 * platform scale callbacks passed through.
 */
package com.pelnotor.xh_handwriting.listener;

import android.view.ScaleGestureDetector;

/**
 * Finger gestures on a handwriting view that may be zoomed: drag, fling and pinch.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    /**
     * From CustomGestureDetector the velocity is the negated release velocity, in pixels per
     * second.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    boolean onScaleBegin(ScaleGestureDetector detector);

    boolean onScale(ScaleGestureDetector detector);

    void onScaleEnd(ScaleGestureDetector detector);

    /**
     * Drops the parents the listener holds.
     */
    void release();
}
