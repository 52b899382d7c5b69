/*
 * Switches the device into or out of sync mode and reports the result. Starting turns the sync
 * flag on through OnSyncStatusHelper, starts the keep-sync service and calls
 * setSynStateSuccess(0), but only if a listener is set. Stopping turns the flag off, stops the
 * service, clears LiveManager and calls setSynStateSuccess(1) if a listener is set, and its side
 * effects run with or without a listener. The fields record the latest request; taskType must be
 * set beforehand, because starting passes it to DeskTopTaskHelper.isSubject.
 */
package com.xh.business_module.helper;

import com.xh.business_module.desktophelper.DeskTopTaskHelper;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.communits.OnSyncStatusHelper;

/**
 * 同步帮助类
 */

public class SynStateHelper {
    /**
     * Only setSynStateSuccess is called by this class, with 0 after a start and 1 after a stop;
     * setSynStateFailed is never invoked here.
     */
    public interface SynStateListener {
        void setSynStateSuccess(int synstate);

        void setSynStateFailed(int synstate, String failedCode, int fromAppType, String appUrl, String appName);
    }

    private final String TAG = SynStateHelper.class.getSimpleName();

    private int mSynState;
    private String mTaskId;
    private SynStateListener mSynStateListener;
    private int taskType;

    /**
     * Returns this so it can be chained before a start call; the value is read only when sync
     * starts.
     */
    public SynStateHelper setTaskType(int taskType) {
        this.taskType = taskType;
        return this;
    }

    /**
     * 设置同步状态及回调
     *
     * @param synState             同步状态 1结束同步，0开启同步
     * @param taskId               taskId
     * @param fSynStateListener    同步状态监听
     */
    public void setSynState(final int synState, final String taskId, SynStateListener fSynStateListener) {
        this.mSynStateListener = fSynStateListener;
        this.mSynState = synState;
        this.mTaskId = taskId;

        HLog.d(TAG, "setSynState synState： " + synState);
        if (synState == 0) {
            setSynStatus(synState, taskId);
        } else {
            setStopSynState(taskId, mSynStateListener);
        }
    }

    /**
     * 设置同步状态
     *
     * @param synState             同步状态 1结束同步，0开启同步
     * @param taskId               taskId
     */
    private void setSynStatus(int synState, final String taskId) {
        if (synState == 1) {
            HLog.d(TAG, "结束同步状态");
            stopSynSuccess(taskId);
        } else if (synState == 0) {
            HLog.d(TAG, "开启同步状态");

            // Without a listener nothing is started and no callback is made; the stop path has no
            // such check.
            if (this.mSynStateListener == null) {
                HLog.d(TAG, "listener为空，页面被关闭了，无需去开启声网和同步");
                return;
            }

            startSynSuccess("");
        }
    }

    /**
     * 开启伪同步，设置状态
     *
     * @param taskId            taskId
     * @param fSynStateListener 同步状态监听，为空时不开启
     */
    public void setStartSynState(final String taskId, SynStateListener fSynStateListener) {
        this.mSynStateListener = fSynStateListener;
        int synState = 0;
        this.mSynState = synState;
        this.mTaskId = taskId;

        HLog.d(TAG, "setSynState synState： " + synState);
        setSynStatus(synState, taskId);
    }

    /**
     * After this, a start does nothing, while a stop still runs its side effects but makes no
     * callback.
     */
    public void removeListener() {
        mSynStateListener = null;
    }

    /**
     * 设置结束同步状态
     *
     * @param taskId               taskId
     * @param fSynStateListener    同步状态监听
     */
    public void setStopSynState(String taskId, SynStateListener fSynStateListener) {
        mSynState = 1;
        mTaskId = taskId;
        this.mSynStateListener = fSynStateListener;

        stopSynSuccess(taskId);
    }


    private void startSynSuccess(String wordGroupId) {
        if (this.mSynStateListener == null) {
            return;
        }

        // The subject flag is computed from taskType, which defaults to 0 if setTaskType was never
        // called.
        OnSyncStatusHelper.getInstance().doSyncStatus(true, DeskTopTaskHelper.isSubject(taskType));
        StartServiceHelper.getInstance().startKeepSyncIntentService();
        HLog.d(TAG, "接口请求成功，不用开声网！");
        if (this.mSynStateListener != null) {
            this.mSynStateListener.setSynStateSuccess(0);
        }
    }

    /**
     * 结束同步
     *
     * @param taskId  taskId
     */
    private void stopSynSuccess(String taskId) {
        HLog.d(TAG, "结束同步 taskId: " + taskId);
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
        // Live state is cleared on every stop, whether or not a listener is set.
        LiveManager.getInstance().clear();
        if (this.mSynStateListener != null) {
            this.mSynStateListener.setSynStateSuccess(1);
        }
    }

}
