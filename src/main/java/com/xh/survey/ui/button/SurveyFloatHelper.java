/*
 * Keeps a single SurveyButtonLayout, created lazily, and shows it through FixedBtnManager on the
 * activity passed to show, remembering that activity in curActivity. show also registers a
 * configuration-change listener on that activity. When a change arrives while the button is
 * visible, the listener dismisses the button without removing the layout and shows it again on the
 * activity the callback supplies. dismiss unregisters that listener and forgets the activity.
 * clearAll drops the layout, so the next show builds a new one.
 */
package com.xh.survey.ui.button;

import android.view.View;

import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.hoverbtn.FixedBtnManager;

public class SurveyFloatHelper {

    private SurveyButtonLayout mSurveyButtonLayout;

    public void show(BaseActivity activity) {
        HLog.d("SurveyFloatHelper", "SurveyManager show: activity = " + activity);
        this.curActivity = activity;
        if (mSurveyButtonLayout == null) {
            mSurveyButtonLayout = new SurveyButtonLayout(curActivity);
        }
        FixedBtnManager.getInstance().show(curActivity, mSurveyButtonLayout);
        curActivity.addOnConfigurationChangedListener(mConfigurationChangedListener);
    }

    public void dismiss(boolean isRemove) {
        if (mSurveyButtonLayout != null) {
            FixedBtnManager.getInstance().dismiss(mSurveyButtonLayout);
            // isRemove also removes the layout from the activity, which needs the remembered
            // activity. With isRemove false the layout is only dismissed, which the configuration
            // listener relies on for a quick re-show.
            if (isRemove && curActivity != null) {
                FixedBtnManager.getInstance().removeLayout(curActivity, mSurveyButtonLayout);
            }
            if (curActivity != null) {
                curActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
            }
            // Cleared only when a layout exists; with no layout, dismiss leaves curActivity
            // untouched.
            curActivity = null;
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        if (mSurveyButtonLayout != null) {
            mSurveyButtonLayout.setOnClickListener(l);
        }
    }

    public boolean isShow() {
        return mSurveyButtonLayout != null && mSurveyButtonLayout.isShow();
    }

    public void clearAll() {
        if (mSurveyButtonLayout != null) {
            mSurveyButtonLayout.clearAll();
        }
        mSurveyButtonLayout = null;
        // Forgets the activity without unregistering its configuration listener, which dismiss
        // handles.
        curActivity = null;
    }

    /**
     * 悬浮窗当前绑定的Activity
     */
    private BaseActivity curActivity;

    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener = (activity, newConfig) -> {
        if (isShow()) {
            dismiss(false);
            show(activity);
        }
    };
}
