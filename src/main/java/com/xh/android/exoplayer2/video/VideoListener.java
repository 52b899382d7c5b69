/*
 * Video output callbacks: the frame size with its unapplied rotation and pixel aspect ratio, the
 * size of the rendering surface, and the first rendered frame.
 */
package com.xh.android.exoplayer2.video;

/**
 * Hears about the video output. Every method has an empty default.
 */
public interface VideoListener {

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                    float pixelWidthHeightRatio) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onRenderedFirstFrame() {
    }
}
