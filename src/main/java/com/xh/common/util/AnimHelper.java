/*
 * Plays short animations of a fixed length on views: an alpha fade that keeps its end value, and a
 * title bar that slides up by its own height or back to its place.
 */
package com.xh.common.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Small view animations.
 */
public class AnimHelper {

    private static final long DURATION = 300;

    public static void setViewAlpha(View view, float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(DURATION);
        // Without fill-after, the view would jump back to its old alpha when the animation ends.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Slides a title bar away when it shows (state 0: visible / top margin 0), back in otherwise.
     */
    public static void showOrHideTitle(View title, int state) {
        // Only state 0 with the bar at rest counts as shown. Any other state, or a bar already
        // moved, slides it back to 0.
        boolean shown = state == 0 && title.getTranslationY() == 0f;
        title.animate().translationY(shown ? -title.getHeight() : 0f).setDuration(DURATION).start();
    }
}
