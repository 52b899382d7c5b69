/*
 * Callbacks for a ZoomLayout's gestures, paired by name into begin, update and end for pinch zoom
 * and begin plus per-step pixel distances for scrolling.
 */
package com.xh.microrecord.widget;

/**
 * Hears the gestures of a {@link com.xh.player.widget.ZoomLayout}: pinch zoom and scroll of its
 * content.
 */
public interface ZoomLayoutGestureListener {

    void onScaleGestureBegin();

    /**
     * @param scale the zoom now
     * @param x     the zoom centre in the layout, in pixels
     * @param y     the zoom centre in the layout, in pixels
     */
    void onScale(float scale, float x, float y);

    void onScaleEnd();

    void onScrollBegin();

    /**
     * The content was scrolled by (distanceX, distanceY) pixels.
     */
    void processScroll(int distanceX, int distanceY);
}
