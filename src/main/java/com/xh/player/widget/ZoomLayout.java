/*
 * Turns touch input into zoom and pan of the child views: a ScaleGestureDetector scales every
 * child about the pinch focus, and a GestureDetector moves the layout's own scroll position.
 * onTouchEvent feeds both detectors and skips the scroll detector while a pinch runs.
 * onInterceptTouchEvent takes multi-finger streams from the children. currentZoom and the centre
 * written by applyZoom are shared with clampX and clampY, which bound every scroll to the scaled
 * content. Listeners hear the begin, progress and end of each gesture in the order they were
 * added.
 */
package com.xh.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.microrecord.widget.ZoomLayoutGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame whose content can be zoomed with two fingers (1x to 3x, around the fingers' centre) and
 * scrolled within its zoomed size. Gestures are reported to the added listeners.
 */
public class ZoomLayout extends FrameLayout {

    /**
     * Bounds for currentZoom; onScale clamps every new value into this range.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    private final List<ZoomLayoutGestureListener> gestureListeners = new ArrayList<>();
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    /**
     * Last applied scale and focus; clampX and clampY read them, so applyZoom must set them before
     * its clamped scroll.
     */
    private float currentZoom = 1f;
    private float centerX;
    private float centerY;
    /**
     * True from the first onScroll of a drag until ACTION_UP or ACTION_CANCEL, so onScrollBegin
     * fires once per drag.
     */
    private boolean scrolling;

    public ZoomLayout(Context context) {
        super(context);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                for (ZoomLayoutGestureListener listener : gestureListeners) {
                    listener.onScaleGestureBegin();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors compound: at 2.5 a factor of 1.4 gives 3.5, which is cut to 3.
                float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, currentZoom * detector.getScaleFactor()));
                applyZoom(zoom, detector.getFocusX(), detector.getFocusY());
                for (ZoomLayoutGestureListener listener : gestureListeners) {
                    listener.onScale(currentZoom, centerX, centerY);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                for (ZoomLayoutGestureListener listener : gestureListeners) {
                    listener.onScaleEnd();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrolling) {
                    scrolling = true;
                    for (ZoomLayoutGestureListener listener : gestureListeners) {
                        listener.onScrollBegin();
                    }
                }
                int oldX = getScrollX();
                int oldY = getScrollY();
                // distanceX is the previous finger x minus the current one, so adding it moves the
                // content with the finger; the int cast drops fractions below one pixel.
                scrollTo(clampX(oldX + (int) distanceX), clampY(oldY + (int) distanceY));
                // Deltas are measured after clamping, so at an edge listeners get 0 rather than
                // the finger's motion.
                int dx = getScrollX() - oldX;
                int dy = getScrollY() - oldY;
                for (ZoomLayoutGestureListener listener : gestureListeners) {
                    listener.processScroll(dx, dy);
                }
                return true;
            }
        });
    }

    public void addOnGestureListener(ZoomLayoutGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /** The zoom centre's x in the layout, in pixels. */
    public float getCenterX() {
        return centerX;
    }

    /** The zoom centre's y in the layout, in pixels. */
    public float getCenterY() {
        return centerY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With two or more pointers the stream is taken from the children, so a pinch that starts
        // on a child still reaches the detectors here.
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // While a pinch is in progress the scroll detector gets no events, so a moving focus does
        // not also pan.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
        }
        // Always consumes the event, so the layout keeps receiving the rest of the gesture.
        return true;
    }

    private void applyZoom(float zoom, float focusX, float focusY) {
        currentZoom = zoom;
        centerX = focusX;
        centerY = focusY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(focusX);
            child.setPivotY(focusY);
            child.setScaleX(zoom);
            child.setScaleY(zoom);
        }
        // Re-clamps the current scroll against the new bounds, since zooming out shrinks the
        // allowed range.
        scrollTo(clampX(getScrollX()), clampY(getScrollY()));
    }

    /**
     * Widest child after its scale, truncated to int; 0 when there are no children.
     */
    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width = Math.max(width, (int) (getChildAt(i).getWidth() * getChildAt(i).getScaleX()));
        }
        return width;
    }

    private int contentHeight() {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, (int) (getChildAt(i).getHeight() * getChildAt(i).getScaleY()));
        }
        return height;
    }

    private int clampX(int x) {
        // A child at left 0 scaled about centerX has its left edge at centerX*(1-zoom); e.g.
        // centre 100, zoom 2, a 500-wide child in a 500-wide layout gives min -100 and max
        // -100+1000-500 = 400. max never drops below min, so content narrower than the layout pins
        // the scroll to min.
        int min = (int) (centerX * (1 - currentZoom));
        int max = Math.max(min, min + contentWidth() - getWidth());
        return Math.max(min, Math.min(max, x));
    }

    private int clampY(int y) {
        int min = (int) (centerY * (1 - currentZoom));
        int max = Math.max(min, min + contentHeight() - getHeight());
        return Math.max(min, Math.min(max, y));
    }
}
