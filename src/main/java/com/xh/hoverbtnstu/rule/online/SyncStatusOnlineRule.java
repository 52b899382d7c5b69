/*
 * Mirrors the sync state from the OnSyncStatusHelper singleton onto the message, hands and crop
 * buttons. initView applies the helper's current value before registering the listener, so the
 * buttons are correct before the first callback arrives. clearAll unregisters the listener.
 */
package com.xh.hoverbtnstu.rule.online;

import com.xh.common.base.AppManager;
import com.xh.common.log.LLog;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;
import com.xh.pdf.ui.impl.stu.StuCloudBeanActivity;

/**
 * 更新按钮类型相关规则
 *
 */

public class SyncStatusOnlineRule {

    private static final String TAG = "SyncStatusRule";
    private boolean isSync=false;
    private MessageBtnView mMessageBtnView;
    private HandsBtnView mHandsBtnView;
    private CropBtnView mCropBtnView;

    public SyncStatusOnlineRule(CropBtnView cropBtnView, MessageBtnView messageBtnView, HandsBtnView handsBtnView) {
        this.mCropBtnView = cropBtnView;
        this.mMessageBtnView = messageBtnView;
        this.mHandsBtnView = handsBtnView;
        initView();
    }

    public void clearAll(){
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
    }

    private void initView() {
        setSync(OnSyncStatusHelper.getInstance().isSync());
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
    }

    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener=new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean isSync) {
            if(AppManager.getAppManager().currentActivity().getClass()==StuCloudBeanActivity.class){
                setSync(false);
            }else{
                setSync(isSync);
            }

        }
    };

    private void setSync(boolean isSync) {
        LLog.d(TAG, "setSync: isSync: " + isSync);
        this.isSync = isSync;
        mMessageBtnView.setSync(this.isSync);
        mHandsBtnView.setSync(this.isSync);
        mCropBtnView.setSync(this.isSync);
    }
}
