/*
 * Wraps an activity's window: the tint must be enabled before colours are applied.
 */
package com.xh.xhcore.common.third;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Turning the tint off only stops later colour calls; it does not remove the window flag.
        statusBarTintEnabled = enabled;
        Window window = activity.getWindow();
        if (enabled) {
            // The window has to draw the system bar backgrounds itself, or setStatusBarColor has
            // no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setStatusBarTintColor(int color) {
        // A colour set while the tint is disabled is ignored, not stored for later.
        if (statusBarTintEnabled) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarTintResource(int colorResId) {
        // getColor(int) resolves the colour without a theme.
        setStatusBarTintColor(activity.getResources().getColor(colorResId));
    }
}
