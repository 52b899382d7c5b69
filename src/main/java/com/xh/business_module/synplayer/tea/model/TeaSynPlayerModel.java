/*
 * Drives the teacher's start and stop of synchronized courseware as a chain of two requests
 * through TeaSynPlayerTask. Starting first sets sync state 0 and, only if that succeeds, creates a
 * words group whose id is passed to the start listener. Stopping first sets state 1 and then ends
 * that words group by task id and words group id. Each listener is a single field on the shared
 * instance, so a new registration replaces the old one, and clearAll drops both.
 */
package com.xh.business_module.synplayer.tea.model;

import com.xh.business_module.log.HLog;
import com.xh.business_module.synplayer.tea.model.task.TeaSynPlayerTask;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;

/**
 * 老师同步课件 开启同步 结束同步
 */
public class TeaSynPlayerModel {
    private final String TAG = "TeaSynPlayerModel";

    /**
     * Created lazily by getInstance, and every caller shares its listener fields.
     */
    private static TeaSynPlayerModel instance;

    private OnStartSynListener mOnStartSynListener;
    private OnStopSynListener mOnStopSynListener;

    private TeaSynPlayerModel() {
    }

    public static TeaSynPlayerModel getInstance() {
        if (instance == null) {
            synchronized (TeaSynPlayerModel.class) {
                if (instance == null) {
                    instance = new TeaSynPlayerModel();
                }
            }
        }
        return instance;
    }

    /**
     * First step of starting. If state 0 is accepted, it continues to startSynPlayer. If not, it
     * toasts the server or transport code and msg and reports onStartFailed, so startSynPlayer is
     * never reached.
     */
    public void setStartSynStatus(String taskId) {
        TeaSynPlayerTask.setSynStatus(0, taskId, new TeaSynPlayerTask.SynStateListener() {
            @Override
            public void setSynStateSuccess(int synState) {
                startSynPlayer();
            }

            @Override
            public void setSynStateFailed(int synState, String taskId, int code, String msg) {
                ToastUtils.showShort("开启同步失败! code： " + code + " msg: " + msg);
                if (mOnStartSynListener != null) {
                    mOnStartSynListener.onStartFailed(code, msg);
                }
            }
        });
    }

    /**
     * Overwrites any earlier start listener; only one can be registered at a time.
     */
    public void addOnStartSynListener(OnStartSynListener onStartSynListener) {
        this.mOnStartSynListener = onStartSynListener;
    }

    public void addOnStopSynListener(OnStopSynListener onStopSynListener) {
        this.mOnStopSynListener = onStopSynListener;
    }

    /**
     * Second step of starting. The wordGroupId handed to onStartSuccess is the value
     * setStopSynStatus later needs to end the same group.
     */
    private void startSynPlayer() {
        TeaSynPlayerTask.startSynPlayer(new TeaSynPlayerTask.OnStartSynPlayerListener() {
            @Override
            public void onSuccess(String wordGroupId) {
                HLog.d(TAG, "开始同步课件 wordGroupId: " + wordGroupId);
                if (mOnStartSynListener != null) {
                    mOnStartSynListener.onStartSuccess(wordGroupId);
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShort("开启课件同步失败! code： " + code + " msg: " + msg);
                if (mOnStartSynListener != null) {
                    mOnStartSynListener.onStartFailed(code, msg);
                }
            }
        });
    }

    /**
     * Shows a progress dialog that each exit path hides: the state-failure branch here, or either
     * outcome of stopSynPlayer. A rejected state change only toasts and does not call the stop
     * listener.
     */
    public void setStopSynStatus(final String taskId, final String wordsGroupId) {
        CommonDialogHelper.getInstance().showProgress();
        TeaSynPlayerTask.setSynStatus(1, taskId, new TeaSynPlayerTask.SynStateListener() {
            @Override
            public void setSynStateSuccess(int synState) {
                stopSynPlayer(taskId, wordsGroupId);
            }

            @Override
            public void setSynStateFailed(int synState, String taskId, int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("结束同步失败! code： " + code + " msg: " + msg);
            }
        });
    }

    /**
     * Runs only after state 1 was accepted, and ends the words group under the same taskId.
     */
    private void stopSynPlayer(String taskId, String wordsGroupId) {
        TeaSynPlayerTask.stopSynPlayer(taskId, wordsGroupId, new TeaSynPlayerTask.OnStopSynPlayerListener() {
            @Override
            public void onSuccess() {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "结束同步课件");
                if (mOnStopSynListener != null) {
                    mOnStopSynListener.onStopSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "结束课件同步失败: code： " + code + " msg: " + msg);
                if (mOnStopSynListener != null) {
                    mOnStopSynListener.onStopSuccess();
                }
            }
        });
    }

    /**
     * Call this when the owning screen goes away so the shared instance stops holding its
     * listeners. Results that arrive afterwards reach no listener.
     */
    public void clearAll() {
        mOnStartSynListener = null;
        mOnStopSynListener = null;
    }

    public interface OnStartSynListener {
        void onStartSuccess(String wordGroupId);

        void onStartFailed(int code, String msg);
    }

    public interface OnStopSynListener {
        void onStopSuccess();

        void onStopFailed(int code, String msg);
    }
}
