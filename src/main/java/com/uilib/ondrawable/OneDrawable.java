/*
 * Builds a background that reacts to presses from one drawable resource. Two mutated copies go
 * into a state list, and only the pressed copy is tinted with translucent black.
 */
package com.uilib.ondrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * One drawable that shows its pressed state by itself.
 */
public class OneDrawable {

    /**
     * The drawable, darkened by {@code alpha} (0..1) of black while pressed.
     */
    public static Drawable createBgDrawableWithDarkMode(Context context, int resId, float alpha) {
        // mutate() gives each copy its own state, so the tint on the pressed copy doesn't reach
        // other drawables loaded from the same resource.
        Drawable normal = context.getResources().getDrawable(resId, context.getTheme()).mutate();
        Drawable pressed = context.getResources().getDrawable(resId, context.getTheme()).mutate();
        // Alpha is clamped to 0..1 first, so 0.4 gives 102 of 255 and 1.5 gives 255.
        int dark = Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255), 0, 0, 0);
        pressed.setTintList(ColorStateList.valueOf(dark));
        // SRC_ATOP paints the tint only over the drawable's own pixels, so its shape and
        // transparent areas stay.
        pressed.setTintMode(PorterDuff.Mode.SRC_ATOP);
        StateListDrawable drawable = new StateListDrawable();
        // A state list picks the first entry that matches, and the empty set matches every state,
        // so the pressed entry must be added before it.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
