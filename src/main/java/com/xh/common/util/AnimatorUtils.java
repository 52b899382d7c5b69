/*
 * Scales a view's x and y together from one value to another and keeps one flag that callers read
 * through isInAnimation. The flag is set when a scale starts and cleared when it ends, and the
 * finish callback runs after the flag is cleared.
 */
package com.xh.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Scales a view in (0 to 1) or out (1 to 0) and tells whether one is running.
 */
public class AnimatorUtils {

    /**
     * Shared by scale-ins and scale-outs on any view this instance animates.
     */
    private boolean inAnimation;

    public void animateScaleIn(View view, long duration, OnAnimateFinishCallback callback) {
        scale(view, 0f, 1f, duration, callback);
    }

    public void animateScaleOut(View view, long duration, OnAnimateFinishCallback callback) {
        scale(view, 1f, 0f, duration, callback);
    }

    public boolean isInAnimation() {
        return inAnimation;
    }

    private void scale(View view, float from, float to, long duration, OnAnimateFinishCallback callback) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the callback, so a callback that checks isInAnimation sees false.
                // onAnimationEnd also runs when the set is cancelled.
                inAnimation = false;
                if (callback != null) {
                    callback.onAnimateFinish();
                }
            }
        });
        // Set before start so the flag is already true during the first frame.
        inAnimation = true;
        set.start();
    }

    public interface OnAnimateFinishCallback {
        void onAnimateFinish();
    }
}
