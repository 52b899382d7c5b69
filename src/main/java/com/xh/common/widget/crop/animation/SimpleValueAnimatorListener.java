/*
 * Receives start events, each scale update and finish events from a SimpleValueAnimator.
 */
package com.xh.common.widget.crop.animation;

public interface SimpleValueAnimatorListener {
    public void onAnimationStarted();

    public void onAnimationUpdated(float scale);

    public void onAnimationFinished();
}
