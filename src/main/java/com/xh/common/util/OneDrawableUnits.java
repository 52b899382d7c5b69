/*
 * Creates background drawables from one resource through the OneDrawable library, with a pressed
 * look whose strength defaults to 0.2. The application context from Utils is passed.
 */
package com.xh.common.util;

import android.graphics.drawable.Drawable;

import com.uilib.ondrawable.OneDrawable;

/**
 * A drawable that darkens while pressed, made from one resource.
 */
public class OneDrawableUnits {

    private static final float DEFAULT_PRESS_ALPHA = 0.2f;
    private static final OneDrawableUnits sInstance = new OneDrawableUnits();

    public static OneDrawableUnits getInstance() {
        return sInstance;
    }

    public Drawable createDrawable(int resId) {
        // 0.2 is used when the caller doesn't pass a pressAlpha.
        return createDrawable(resId, DEFAULT_PRESS_ALPHA);
    }

    /**
     * @param pressAlpha 0..1, how dark the pressed state is
     */
    public Drawable createDrawable(int resId, float pressAlpha) {
        return OneDrawable.createBgDrawableWithDarkMode(Utils.getContext(), resId, pressAlpha);
    }
}
