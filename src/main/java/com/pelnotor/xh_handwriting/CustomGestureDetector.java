/*
 * Feeds every touch event to a platform ScaleGestureDetector, whose callbacks go to the listener,
 * then follows the focus of all fingers to report drags and, on release, a fling. A gesture runs
 * from ACTION_DOWN, which obtains a VelocityTracker and resets the drag state, to ACTION_UP or
 * ACTION_CANCEL, which recycle it. Events must arrive in order from one view's stream, since all
 * state lives in the instance.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.pelnotor.xh_handwriting.listener.OnGestureListener;

/**
 * Turns finger touches into drag, fling and pinch calls on an {@link OnGestureListener}. A drag
 * starts once the fingers moved past the touch slop; while a pinch is in progress the pinch wins.
 */
class CustomGestureDetector {

    private final OnGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    /**
     * Minimum fling speed in pixels per second; a slower release ends the drag without a fling.
     */
    private final float mMinimumVelocity;
    /**
     * Obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL, so it is null outside a
     * gesture, hence the null checks.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Latches true once the slop is crossed and stays so until the gesture ends.
     */
    private boolean mIsDragging;
    /**
     * The point the next drag delta is measured from; it only moves while dragging, so the first
     * drag includes the whole distance crossed before the slop.
     */
    private float mLastTouchX;
    private float mLastTouchY;

    CustomGestureDetector(Context context, OnGestureListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A bad factor is not passed on; returning false lets the platform detector keep
                // measuring from the last accepted span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                return mListener.onScale(detector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return mListener.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                mListener.onScaleEnd(detector);
            }
        });
    }

    boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    boolean isDragging() {
        return mIsDragging;
    }

    boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees each event first, so its scale callbacks run before this event's
        // drag handling.
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The focus point jumps when a finger is added or lifted: restart from it.
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Example: with a slop of 8 px, a 5 px move starts no drag and the start point
                    // stays put; a later move 10 px from it starts one and reports onDrag(10, 0).
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        // Only moves made while dragging reach the tracker, so moves inside the
                        // slop do not count toward the fling.
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, the unit of the scaled minimum fling
                    // velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    // The faster axis decides: a release at (-900, 100) px/s flings when the
                    // minimum is at most 900.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // The velocity is passed negated, so the listener gets the direction
                        // opposite to the finger's motion.
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                recycleVelocityTracker();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                mIsDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The focus of all fingers still down, so a two-finger pan moves smoothly.
     */
    private static float getActiveX(MotionEvent ev) {
        return focus(ev, true);
    }

    private static float getActiveY(MotionEvent ev) {
        return focus(ev, false);
    }

    private static float focus(MotionEvent ev, boolean isX) {
        boolean pointerUp = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifting finger is still in the event; skipping its index gives
        // the focus of the fingers that stay, e.g. fingers at x 100 and 200 with the second
        // lifting give 100, not 150.
        int skipIndex = pointerUp ? ev.getActionIndex() : -1;
        float sum = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sum += isX ? ev.getX(i) : ev.getY(i);
            count++;
        }
        // No pointer counted gives 0 instead of a division by zero.
        return count == 0 ? 0 : sum / count;
    }
}
