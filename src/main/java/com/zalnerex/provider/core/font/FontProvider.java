/*
 * Hands out one Typeface per asset path, creating it on the first request and reusing it
 * afterwards. The method is synchronized, so two concurrent first calls for a path create the font
 * only once.
 */
package com.zalnerex.provider.core.font;

import android.graphics.Typeface;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of {@link FontType}, loaded once from the assets; a font whose file is missing falls
 * back to the system typeface of its weight.
 */
public class FontProvider {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface getTypeface(String fontType) {
        Typeface typeface = CACHE.get(fontType);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(XhBaseApplication.mContext.getAssets(), fontType);
            } catch (RuntimeException e) {
                // createFromAsset throws when the asset is missing; the check for "Bold" is
                // case-sensitive, so DIN_BOLD falls back to the bold default and
                // BRUSH_SCRIPT_MT_ITALIC to the plain default.
                typeface = fontType.contains("Bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
            // The fallback is cached too, so a missing file is tried only once per process.
            CACHE.put(fontType, typeface);
        }
        return typeface;
    }
}
