/*
 * Shows and hides the quick-answer floating button on an activity through FixedBtnManager. show
 * builds the QuickButtonLayout once and reuses it, stores the activity and registers a
 * configuration listener. dismiss unregisters that listener and forgets the activity. clearAll
 * drops the layout so the next show builds a new one.
 */
package com.xh.quickanswer.ui.button;

import android.view.View;

import com.xh.common.base.BaseActivity;
import com.xh.hoverbtn.FixedBtnManager;

public class QuickFloatHelper {

    private QuickButtonLayout mSurveyButtonLayout;


    private BaseActivity curActivity;

    public void show(BaseActivity activity) {
        curActivity = activity;
        if (mSurveyButtonLayout == null) {
            mSurveyButtonLayout = new QuickButtonLayout(activity);
        }
        FixedBtnManager.getInstance().show(curActivity, mSurveyButtonLayout);
        curActivity.addOnConfigurationChangedListener(mConfigurationChangedListener);
    }

    /**
     * Call only after show, because the layout is created there and this method uses it without a
     * null check.
     */
    public void setEnable(boolean enable){
        mSurveyButtonLayout.setEnable(enable);
    }


    /**
     * On a configuration change, a visible button is dismissed without removing its layout, then
     * shown again on the activity passed in, reusing the same layout instance.
     */
    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener = (activity, newConfig) -> {
        if (QuickFloatHelper.this.isShow()) {
            QuickFloatHelper.this.dismiss(false);
            QuickFloatHelper.this.show(activity);
        }
    };

    /**
     * @param removeLayout 是否将已有布局对象强销毁
     */
    public void dismiss(boolean removeLayout) {
        if (mSurveyButtonLayout != null) {
            FixedBtnManager.getInstance().dismiss(mSurveyButtonLayout);
            if (removeLayout && curActivity != null) {
                FixedBtnManager.getInstance().removeLayout(curActivity, mSurveyButtonLayout);
            }

            // Unregistering here pairs with the registration in show, so a dismissed helper no
            // longer reacts to configuration changes.
            if (curActivity != null) {
                curActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
            }
            curActivity = null;
        }
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (mSurveyButtonLayout != null) {
            mSurveyButtonLayout.setOnClickListener(onClickListener);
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
        curActivity = null;
    }
}
