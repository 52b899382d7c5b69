/*
 * Hides the Android navigation bar and toggles window focusability, but only when
 * ScreenConfig.getPlateType() returns 2. On any other value, every method returns without touching
 * the window. Both hide methods set the hide flag at once. They then install a decor-view listener
 * that reapplies a flag set whenever system UI visibility changes, so the bar is hidden again
 * after the system shows it. The two focus methods set and clear the same window flag and work as
 * a pair.
 */
package com.xh.common.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xh.common.base.ScreenConfig;

public class NavigationBarUtil {
    /**
     * This replaces any visibility listener already on the decor view. On KitKat and newer, the
     * sticky immersive flag is added, so a swipe shows the bar only briefly; older versions fall
     * back to low profile mode instead.
     */
    public static void hideActivityNavigationBar(final Window window) {
        if (ScreenConfig.getPlateType() != 2) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiVisibility;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                window.getDecorView().setSystemUiVisibility(uiVisibility);
            }
        });
    }

    /**
     * The first call sets only the hide flag. The layout flags (stable, hide navigation,
     * fullscreen) are applied only once the listener fires, so content is laid out as if the bars
     * were hidden from then on.
     */
    public static void hideNavigationBar(final Window window) {
        if (ScreenConfig.getPlateType() != 2) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiVisibility;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                window.getDecorView().setSystemUiVisibility(uiVisibility);
            }
        });
    }

    /**
     * Sets FLAG_NOT_FOCUSABLE so the window stops taking input focus; clearFocusNotAle removes the
     * same flag under the same plate-type check.
     */
    public static void focusNotAle(final Window window) {
        if (ScreenConfig.getPlateType() != 2) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearFocusNotAle(final Window window) {
        if (ScreenConfig.getPlateType() != 2) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
