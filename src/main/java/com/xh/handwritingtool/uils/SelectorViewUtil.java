/*
 * Builds a StateListDrawable from one icon resource so a button shows a darkened copy when pressed
 * and a half-transparent copy when disabled, with no extra image assets.
 */
package com.xh.handwritingtool.uils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Describe 【说明：视图选择器】
 */
public class SelectorViewUtil {

    private static SelectorViewUtil instance;

    private SelectorViewUtil() {

    }

    public static SelectorViewUtil getInstance() {
        if (instance == null) {
            instance = new SelectorViewUtil();
        }
        return instance;
    }

    /**
     * 创造Selector
     *
     * @param context
     * @param drawableRes 原始初始的图标
     * @param alpha       0-1f 按下的透明级别
     */
    public StateListDrawable createDrawable(Context context, int drawableRes, float alpha) {
        if (alpha < 0) {
            alpha = 0f;
        }
        if (alpha > 1f) {
            alpha = 1f;
        }
        Drawable drawableNormal = context.getResources().getDrawable(drawableRes);
        Drawable drawablePress = context.getResources().getDrawable(drawableRes);
        Drawable drawableDisable = context.getResources().getDrawable(drawableRes);

        // Drawables loaded from one resource share state, so mutate keeps the filter and alpha set
        // below from changing the normal icon or other users of that resource.
        drawablePress.mutate();
        drawableDisable.mutate();

        // SRC_ATOP paints the translucent black only over the icon's own pixels; alpha 0.3 gives
        // (int) 76.5 = 76, colour 0x4C000000, so a larger alpha darkens more.
        drawablePress.setColorFilter(alphaColor(0xFF000000, convertAlphaToInt(alpha)), PorterDuff.Mode.SRC_ATOP);
        // Half opacity: (int) 127.5 = 127.
        drawableDisable.setAlpha(convertAlphaToInt(0.5f));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The first matching entry wins, so disabled comes first to override pressed, and the
        // empty set last matches every other state.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
        stateListDrawable.addState(new int[]{}, drawableNormal);

        return stateListDrawable;
    }

    private static int alphaColor(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int convertAlphaToInt(float percentage) {
        return (int) (255 * percentage);
    }
}
