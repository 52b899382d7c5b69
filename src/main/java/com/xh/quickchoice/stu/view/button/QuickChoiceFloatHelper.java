/*
 * Owns one QuickChoiceButtonLayout and shows it centred on an anchor view, or at the default
 * bottom-right spot when there is no anchor. Each show registers a configuration listener on the
 * activity, and dismiss unregisters it and forgets the activity. A rotation therefore re-shows the
 * button by calling dismiss and then show.
 */
package com.xh.quickchoice.stu.view.button;

import android.view.View;

import com.xh.common.base.BaseActivity;

public class QuickChoiceFloatHelper {

    // 悬浮按钮实体
    private QuickChoiceButtonLayout mSurveyButtonLayout;
    // 存在的当前Activity
    private BaseActivity curActivity;

    /**
     * 配置变化（如屏幕旋转）时重新显示
     */
    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener = (activity, newConfig) -> {
        // dismiss(false) leaves the view attached, but the layout's show() begins with hide(), so
        // the old view is removed before the new one is added.
        if (isShow()) {
            dismiss(false);
            show(activity, null);
        }
    };

    public void setEnable(boolean isEnable) {
    }

    public void show(BaseActivity activity, View v) {
        curActivity = activity;
        if (mSurveyButtonLayout == null) {
            mSurveyButtonLayout = new QuickChoiceButtonLayout(activity);
        }
        int xLocation, yLocation;
        if (v != null) {
            // The anchor's on-screen top-left plus half its size gives its centre, which the
            // layout then turns into its own top-left.
            int[] locations = new int[2];
            v.getLocationOnScreen(locations);
            xLocation = locations[0] + v.getWidth() / 2;
            yLocation = locations[1] + v.getHeight() / 2;
        } else {
            xLocation = -1;
            yLocation = -1;
        }
        mSurveyButtonLayout.show(activity, xLocation, yLocation);
        curActivity.addOnConfigurationChangedListener(mConfigurationChangedListener);
    }

    public void dismiss(boolean removeForever) {
        if (mSurveyButtonLayout != null) {
            // Only removeForever hides the button; false just drops the listener and the activity.
            if (removeForever) {
                if (curActivity != null) {
                    mSurveyButtonLayout.hide();
                }
            }

            if (curActivity != null) {
                curActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
            }

            curActivity = null;
        }
    }

    public void close() {
        if (mSurveyButtonLayout != null) {
            mSurveyButtonLayout.resetInfo();
        }
    }

    /**
     * 设置悬停钮的点击事件
     */
    public void setOnClickListener(View.OnClickListener l) {
        // Before the first show there is no layout, so the listener is not stored anywhere.
        if (mSurveyButtonLayout != null) {
            mSurveyButtonLayout.setOnClickListener(l);
        }
    }

    /**
     * 获取是否显示
     */
    public boolean isShow() {
        return mSurveyButtonLayout != null && mSurveyButtonLayout.isShow();
    }

    /**
     * 清除缓存数据及资源
     */
    public void clearAll() {
        if (mSurveyButtonLayout != null) {
            mSurveyButtonLayout.clearAll();
        }
        mSurveyButtonLayout = null;
        curActivity = null;
    }
}
