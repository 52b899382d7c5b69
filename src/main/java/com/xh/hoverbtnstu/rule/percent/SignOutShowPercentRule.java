/*
 * Shows or hides the sign-out area on the sign-out button. The constructor registers a listener
 * with StuSignOutStatusHelper, then reads the current status from StuSignBeforehandManager and
 * applies it. Each later status callback applies the new value and runs the refresh callback.
 * clearAll removes the listener.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.util.Log;

import com.xh.business_module.sign.helper.StuSignOutStatusHelper;
import com.xh.business_module.sign.manager.StuSignBeforehandManager;
import com.xh.hoverbtnstu.view.btn.SignOutBtnView;

public class SignOutShowPercentRule {

    private static final String TAG = "SignOutShowRule";
    private Runnable mRefreshRunnable;
    private SignOutBtnView mSignOutBtnView;
    /**
     * 是否展示签退区域
     */
    private boolean isShowSignOut = true;

    public SignOutShowPercentRule(SignOutBtnView signOutBtnView, Runnable refreshRunnable) {
        this.mSignOutBtnView = signOutBtnView;
        this.mRefreshRunnable = refreshRunnable;
        // The listener is registered before the initial status read.
        initListener();
        initView();
    }

    public void clearAll() {
        StuSignOutStatusHelper.getInstance().removeStuCloudStatusListener(mOnStuSignOutStatusListener);
    }

    private void initListener() {
        StuSignOutStatusHelper.getInstance().addStuCloudStatusListener(mOnStuSignOutStatusListener);

    }

    private void initView() {
        StuSignBeforehandManager signBeforehandManager = StuSignBeforehandManager.getInstance();
        //是否显示签退
        boolean signOutStatus = signBeforehandManager.isSignOutStatus();
        this.isShowSignOut = signOutStatus;
        // The initial apply does not run the refresh callback; only listener updates trigger it.
        setStatus(signOutStatus);
    }


    private void setStatus(boolean isShowSignOut) {
        this.isShowSignOut = isShowSignOut;
        mSignOutBtnView.setShowSignOut(isShowSignOut);
    }


    /**
     * 签退的状态监听
     */
    private StuSignOutStatusHelper.OnStuSignOutStatusListener mOnStuSignOutStatusListener =
            new StuSignOutStatusHelper.OnStuSignOutStatusListener() {
                @Override
                public void onStatus(boolean isShowSignOut) {
                    SignOutShowPercentRule.this.isShowSignOut = isShowSignOut;
                    Log.d(TAG, "mOnStuSignOutStatusListener: isShowSignOut: " + isShowSignOut);
                    // The button is updated before the refresh callback runs, so the refresh sees
                    // the new value.
                    setStatus(isShowSignOut);
                    if (mRefreshRunnable != null) {
                        mRefreshRunnable.run();
                    }
                }
            };

}
