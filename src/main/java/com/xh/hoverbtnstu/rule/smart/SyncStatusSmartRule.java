/*
 * Mirrors the sync state from OnSyncStatusHelper onto the hand button. The initial value is read
 * directly and applied before the listener is registered. Later updates pass through the listener,
 * which forces the state to false while StuCloudBeanActivity is in front. clearAll removes the
 * listener.
 */
package com.xh.hoverbtnstu.rule.smart;

import com.xh.common.base.AppManager;
import com.xh.common.log.LLog;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;
import com.xh.pdf.ui.impl.stu.StuCloudBeanActivity;

public class SyncStatusSmartRule {

    private static final String TAG = "SyncStatusRule";

    private boolean isSync = false;
    private HandsBtnView mHandsBtnView;

    public SyncStatusSmartRule(HandsBtnView handsBtnView) {
        mHandsBtnView = handsBtnView;
        initView();
    }

    public void clearAll() {
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
    }

    private void initView() {
        setSync(OnSyncStatusHelper.getInstance().isSync());
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
    }

    private void setSync(boolean sync) {
        LLog.d(TAG, "setSync: isSync: " + sync);
        isSync = sync;
        mHandsBtnView.setSync(sync);
    }


    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean sync) {
            // Exact class equality is used, so subclasses take the else path. This check runs only
            // on updates, not on the initial read in initView.
            if (AppManager.getAppManager().currentActivity().getClass() == StuCloudBeanActivity.class) {
                setSync(false);
            } else {
                setSync(sync);
            }
        }
    };

}
