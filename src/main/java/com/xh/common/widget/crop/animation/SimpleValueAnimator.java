/*
 * A small animator contract: start with a duration, check whether it has started, cancel, and add
 * listeners.
 */
package com.xh.common.widget.crop.animation;

public interface SimpleValueAnimator {
    public void startAnimation(long duration);

    public boolean isAnimationStarted();

    public void cancelAnimation();

    public void addAnimatorListener(SimpleValueAnimatorListener listener);
}
