/*
 * Fades a view's alpha from 0 to 1 or from 1 to 0 and tracks, in one flag shared by both methods,
 * whether an animation started by this instance is still running. The end listener clears the flag
 * and then calls the optional callback. With overlapping animations, the first one to end clears
 * the flag even if another is still running.
 */
package com.xh.player.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {
    private boolean inAnimation;
    public void animateFadeIn(View view, long duration, final OnAnimateFinishCallback callback) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.f, 1f);
        alpha.setDuration(duration);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                inAnimation = false;
                if(callback != null){
                    callback.onAnimateFinish();
                }
            }
        });
        // Set before start() so that isInAnimation reports true at once. Android also calls
        // onAnimationEnd after a cancel, so a cancelled fade resets the flag too.
        inAnimation = true;
        alpha.start();
    }

    public void animateFadeOut(View view, long duration, final OnAnimateFinishCallback callback) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.f, 0f);
        alpha.setDuration(duration);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                inAnimation = false;
                if(callback != null){
                    callback.onAnimateFinish();
                }
            }
        });
        inAnimation = true;
        alpha.start();
    }

    public boolean isInAnimation(){
        return inAnimation;
    }

    public interface OnAnimateFinishCallback{
        void onAnimateFinish();
    }
}
