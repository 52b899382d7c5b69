/*
 * Loads the italic brush-script font from the app assets once and returns the same Typeface to
 * every caller through a lazily created shared instance.
 */
package com.xh.common.manager;

import android.graphics.Typeface;

import com.xh.common.util.Utils;

public class TypeBrushScriptManager {

    private static TypeBrushScriptManager instance;
    private Typeface mFromAsset;

    private TypeBrushScriptManager() {
        // Loading in the constructor requires Utils.getContext() to be usable at the first
        // getInstance call.
        mFromAsset = Typeface.createFromAsset(Utils.getContext().getAssets(), "font/BRUSH_SCRIPT_MT_ITALIC.ttf");

    }

    public static TypeBrushScriptManager getInstance() {
        if (instance == null) {
            synchronized (TypeBrushScriptManager.class) {
                if (instance == null) {
                    instance = new TypeBrushScriptManager();
                }
            }
        }
        return instance;
    }

    public Typeface getTypeFace() {
        // Reloads only when the field is null, so repeated calls return the cached object.
        if (mFromAsset == null) {
            mFromAsset = Typeface.createFromAsset(Utils.getContext().getAssets(), "font/BRUSH_SCRIPT_MT_ITALIC.ttf");
        }
        return mFromAsset;
    }
}
