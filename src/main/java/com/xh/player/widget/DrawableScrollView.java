/*
 * Scrolls its child page with scrollTo and zooms it through each child's scale and pivot, leaving
 * the children's layout untouched. handlerScroll converts course coordinates with canvasScale, so
 * setCanvasScale must come first for recorded positions to land right. Touch handling has three
 * layers: requestInterceptTouchEvent swallows everything, freezeScroll hands touches to
 * FrameLayout, and otherwise vertical drags scroll the page within the height of its tallest
 * child.
 */
package com.xh.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The player's scrollable canvas: the course page inside it scrolls to the positions the lesson
 * recorded (in course coordinates, scaled by the canvas scale) and zooms around a point. A person
 * can drag it vertically unless scrolling is frozen or touches are taken away.
 */
public class DrawableScrollView extends FrameLayout {

    /**
     * Pixels per course unit. It stays 1 until set.
     */
    private float canvasScale = 1f;
    private boolean freezeScroll;
    private boolean interceptTouchEvent;
    /**
     * Y of the previous down or move event, in this view's coordinates.
     */
    private float lastTouchY;

    public DrawableScrollView(Context context) {
        super(context);
    }

    public DrawableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanvasScale(float canvasScale) {
        this.canvasScale = canvasScale;
    }

    /**
     * Scrolls to a recorded position given in course coordinates.
     */
    public void handlerScroll(int scrollX, int scrollY) {
        // A scrollY of 100 at canvasScale 1.5 scrolls to 150 px, with values rounded to the
        // nearest pixel. Unlike touch drags, no clamping is applied here.
        scrollTo(Math.round(scrollX * canvasScale), Math.round(scrollY * canvasScale));
    }

    /**
     * Zooms the page to {@code scale} around (pivotX, pivotY), in pixels of this view.
     */
    public void setScale(float scale, float pivotX, float pivotY) {
        updateMatrix(scale, pivotX, pivotY);
    }

    /**
     * Sets the page's zoom and its centre, in pixels of this view.
     */
    public void updateMatrix(float scale, float pivotX, float pivotY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The pivot is given relative to the visible area, but a child's pivot is measured
            // within the child, which the scroll has shifted. Adding the scroll offset keeps the
            // zoom centred on the intended point.
            child.setPivotX(pivotX + getScrollX());
            child.setPivotY(pivotY + getScrollY());
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Back to the unzoomed page at the top.
     */
    public void resetImitate() {
        // With scale 1 the pivot has no effect, so the stale scroll it is computed from does not
        // matter.
        updateMatrix(1f, 0, 0);
        scrollTo(0, 0);
    }

    /** While frozen a person can't scroll the page; the lesson still can. */
    public void setFreezeScroll(boolean freezeScroll) {
        this.freezeScroll = freezeScroll;
    }

    /** True: this view takes every touch, so neither it nor its page reacts to a person. */
    public void requestInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouchEvent) {
            // Consumes the event without scrolling, so the gesture ends here.
            return true;
        }
        if (freezeScroll) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and scrolls the page down. Moving from y
                // 500 to y 480 gives dy 20.
                int dy = Math.round(lastTouchY - event.getY());
                lastTouchY = event.getY();
                scrollTo(getScrollX(), clampY(getScrollY() + dy));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int clampY(int y) {
        int content = 0;
        for (int i = 0; i < getChildCount(); i++) {
            content = Math.max(content, getChildAt(i).getHeight());
        }
        // Keeps scrollY between 0 and the tallest child's height minus this view's height. A 2000
        // px child in an 800 px view allows 0 to 1200, and a child shorter than the view allows
        // only 0.
        return Math.max(0, Math.min(Math.max(0, content - getHeight()), y));
    }
}
