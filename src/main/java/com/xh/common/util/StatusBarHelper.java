/*
 * Applies system UI settings to one Window: hiding the navigation bar, setting the status bar
 * color or making it transparent, and choosing dark status bar icons. Hiding installs a visibility
 * listener on the decor view that re-applies the settings whenever the system changes them. For an
 * activity it replays initActivitySystemUi with the stored fullscreen and icon flags, which ends
 * by hiding the navigation again and reinstalling the listener, while a dialog only re-hides the
 * navigation. initFragmentSystemUi reuses the fullscreen flag stored by an earlier activity call,
 * which is false until one is made.
 */
package com.xh.common.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xh.common.log.HLog;
import com.xh.common.log.LLog;

public class StatusBarHelper {
    private static final String TAG = "StatusBarHelper";

    private Window mWindow;
    private boolean mIsActivity;
    /**
     * Kept so the listener and initFragmentSystemUi can reapply the layout; false until an
     * activity method sets it.
     */
    private boolean mIsFullScreenWithStatusBar;
    private boolean nativeStatusBarIsDark;

    public StatusBarHelper(Window window, boolean isActivity) {
        HLog.d(TAG, "StatusBarHelper: window=" + window + " isActivity=" + isActivity);

        mWindow = window;
        mIsActivity = isActivity;
        HLog.d(TAG, "StatusBarHelper: mWindow=" + mWindow + " mIsActivity=" + mIsActivity);
    }

    /***
     * 隐藏底部导航
     */
    public void hideBottomNav() {
        // The old listener is removed before the flags change and a new one is added after, so
        // exactly one listener is attached after each call.
        mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(null);
        hideBottomNav2();
        mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LLog.d(TAG, "onSystemUiVisibilityChange: isActivity=" + mIsActivity + " window=" + mWindow + " visibility active=" + mWindow.isActive());

                if (mIsActivity) {
                    initActivitySystemUi(mIsFullScreenWithStatusBar, nativeStatusBarIsDark);
                } else {
                    hideBottomNav2();
                }
            }
        });
    }

    private void hideBottomNav2() {
        if (mWindow != null) {
            View decorView = mWindow.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            // Flags are ORed into the current value, so other settings survive. From KitKat,
            // immersive sticky lets a swipe show the bar briefly before it hides again; on older
            // versions low profile is used alongside hiding.
            ui |= (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                    (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) :
                    (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
            decorView.setSystemUiVisibility(ui);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色值 R.color.xxx
     */
    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Translucent status is cleared and system bar backgrounds are drawn, otherwise the
            // color set next would not show. Below API 21 the call does nothing. colorRes is a
            // resource id resolved through Utils.getColor.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(Utils.getColor(colorRes));
        }

    }

    /**
     * 隐藏dialog底部导航
     */
    public void hideDialogBottomNav(Dialog dialog) {
        if (dialog != null) {
            HLog.d(TAG, "hideDialogBottomNav: 隐藏dialog导航栏 dialogWindow=" + mWindow);
            if (mWindow != null) {
                // The dialog window is made unfocusable before it appears and made focusable again
                // in onShow. Setting this listener replaces any show listener set on the dialog
                // earlier.
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        LLog.d(TAG, "onShow: setOnShowListener window=" + mWindow);
                        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                });
                hideBottomNav();
            }
        }
    }

    /**
     * 隐藏activity底部导航
     *
     * @param isFullScreenWithStatusBar 是否全屏并保留状态栏
     * @param nativeStatusBarIsDark     原生状态栏图标是否为深色
     */
    public void hideActivityBottomNav(boolean isFullScreenWithStatusBar, boolean nativeStatusBarIsDark) {
        HLog.d(TAG, "hideBottomNav: activity 隐藏底部导航栏 window=" + mWindow);

        mIsFullScreenWithStatusBar = isFullScreenWithStatusBar;
        this.nativeStatusBarIsDark = nativeStatusBarIsDark;
        hideBottomNav();
    }

    public void initActivitySystemUi(boolean isFullScreenWithStatusBar, boolean nativeStatusBarIsDark) {
        HLog.d(TAG, "initActivitySystemUi: 设置activity的系统ui window=" + mWindow);

        mIsFullScreenWithStatusBar = isFullScreenWithStatusBar;
        this.nativeStatusBarIsDark = nativeStatusBarIsDark;
        // Order matters: setStatusTransparent replaces the whole system UI visibility value, so
        // the icon and hidden-navigation flags are ORed in after it.
        if (mIsFullScreenWithStatusBar) {
            setStatusTransparent();
        }
        setAndroidNativeLightStatusBar();
        hideActivityBottomNav(mIsFullScreenWithStatusBar, nativeStatusBarIsDark);
    }

    public void initFragmentSystemUi(boolean nativeStatusBarIsDark) {
        this.nativeStatusBarIsDark = nativeStatusBarIsDark;
        if (mIsFullScreenWithStatusBar) {
            setStatusTransparent();
        }
        setAndroidNativeLightStatusBar();
    }

    /**
     * 设置状态栏透明
     */
    private void setStatusTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = mWindow.getDecorView();
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                // Sets the visibility value outright, dropping flags set earlier, and includes
                // hiding the navigation.
                decorView.setSystemUiVisibility(option);
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mWindow.setStatusBarColor(Color.TRANSPARENT);
            } else {
                WindowManager.LayoutParams localLayoutParams = mWindow.getAttributes();
                // On KitKat up to API 20 a fixed flag value is ORed into the attributes, which
                // must be written back with setAttributes to take effect.
                localLayoutParams.flags |= 67108864;
                mWindow.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * 根据nativeStatusBarIsDark设置状态栏图标为深色
     */
    private void setAndroidNativeLightStatusBar() {
        if (mWindow != null) {
            View decorView = mWindow.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When icons should be dark the light-status-bar flag is added; otherwise a layout
                // flag is added instead. Flags are only ORed here, so a light-status-bar flag set
                // earlier stays. Below API 23 nothing changes.
                int systemUiVisibility = decorView.getSystemUiVisibility() | (nativeStatusBarIsDark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }
    }
}
