/*
 * Loads the Dji-Demi font from the app assets once and returns the cached Typeface through a
 * lazily created shared instance.
 */
package com.xh.common.manager;

import android.graphics.Typeface;

import com.xh.common.util.Utils;

public class TypeFaceDjiManager {

    private static TypeFaceDjiManager instance;
    private Typeface mFromAsset;

    private TypeFaceDjiManager() {
        // The asset is read at the first getInstance call, so the app context must already be
        // available then.
        mFromAsset = Typeface.createFromAsset(Utils.getContext().getAssets(), "font/Dji-Demi.ttf");
    }

    public static TypeFaceDjiManager getInstance() {
        if (instance == null) {
            synchronized (TypeFaceDjiManager.class) {
                if (instance == null) {
                    instance = new TypeFaceDjiManager();
                }
            }
        }
        return instance;
    }

    public Typeface getTypeFace() {
        // Reloads from the assets only when the cached field is null.
        if (mFromAsset == null) {
            mFromAsset = Typeface.createFromAsset(Utils.getContext().getAssets(), "font/Dji-Demi.ttf");
        }
        return mFromAsset;
    }
}
