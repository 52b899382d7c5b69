/*
 * Singleton that wraps the ReadingTeaTask network calls for starting, closing, pausing or resuming
 * a reading session, and for fetching participant lists. Start, close and pause or resume each
 * hide the shared progress dialog on both outcomes. Each then forwards the result to the one
 * registered listener of the matching type. Listener fields are read when a result arrives, not
 * when the request starts, so a listener set or replaced in between receives it; with none set,
 * the result is only logged or dropped.
 */
package com.xh.reading.tea.model;

import android.util.Log;

import com.xh.business_module.helper.BtnHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.reading.tea.model.task.ReadingTeaTask;

public class ReadingTeaModel {

    private final String TAG = "ReadingTeaModel";
    /**
     * Each listener slot holds one object; calling a setter replaces the previous one, and passing
     * null silences that kind of result.
     */
    private OnStopReadingListener mOnStopReadingListener;
    private OnStartReadingListener mOnStartReadingListener;
    private OnPauseOrResumeReadingListener mOnPauseOrResumeReadingListener;

    private volatile static ReadingTeaModel instance;

    private ReadingTeaModel() {
    }

    public static ReadingTeaModel getInstance() {
        if (instance == null) {
            synchronized (ReadingTeaModel.class) {
                if (instance == null) {
                    instance = new ReadingTeaModel();
                }
            }
        }
        return instance;
    }

    public void setOnStopReadingListener(OnStopReadingListener onStopReadingListener) {
        mOnStopReadingListener = onStopReadingListener;
    }

    public void setOnStartReadingListener(OnStartReadingListener onStartReadingListener) {
        mOnStartReadingListener = onStartReadingListener;
    }

    public void setOnPauseOrResumeReadingListener(OnPauseOrResumeReadingListener onPauseOrResumeReadingListener) {
        mOnPauseOrResumeReadingListener = onPauseOrResumeReadingListener;
    }

    /**
     * 启动预习
     */
    public void startReading() {
        // The dialog is shown before the request and hidden in both callbacks below, so it closes
        // whatever the outcome.
        CommonDialogHelper.getInstance().showProgress(false);
        ReadingTeaTask.startReading(new ReadingTeaTask.OnStartReadingListener() {
            @Override
            public void onStartSuccess(String readingId) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "startReading success: " + readingId);
                if (mOnStartReadingListener != null) {
                    mOnStartReadingListener.onStartSuccess(readingId);
                }
            }

            @Override
            public void onStartFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "startReading onStartFailed: code: " + code + " msg: " + msg);
                if (mOnStartReadingListener != null) {
                    mOnStartReadingListener.onStartFailed(code, msg);
                }
				//按钮点击状态
                BtnHelper.getInstance().setCanClick(true);
                Log.d("xhhyj", "setStatus: btnStatus:能点击 研读开启失败 true");
            }
        });

    }

    /**
     * Hides the progress dialog on either result; unlike startReading, it does not show one first.
     */
    public void closeReading(String readingId) {
        ReadingTeaTask.closeReading(readingId, new ReadingTeaTask.OnStopReadingListener() {
            @Override
            public void onStopSuccess(String readingId) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "closeReading success: " + readingId);
                if (mOnStopReadingListener != null) {
                    mOnStopReadingListener.onStopSuccess(readingId);
                }
            }

            @Override
            public void onStopFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "closeReading onStopFailed: code: " + code + " msg: " + msg);
                if (mOnStopReadingListener != null) {
                    mOnStopReadingListener.onStopFailed(code, msg);
                }
            }
        });
    }

    /**
     * 暂停或切入研读
     *
     * @param readingId     预习id
     * @param operationType 操作类型
     */
    public void pauseOrResumeReading(String readingId, int operationType) {
        // The task's success callback supplies readingId and operationType, and both are forwarded
        // to the listener as given.
        CommonDialogHelper.getInstance().showProgress();
        ReadingTeaTask.pauseOrResumeReading(readingId, operationType, new ReadingTeaTask.OnPauseOrResumeReadingListener() {
            @Override
            public void onPauseOrResumeSuccess(String readingId, int operationType) {
                HLog.d(TAG, "研读状态: readingId: " + readingId + " operationType: " + operationType);
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnPauseOrResumeReadingListener != null) {
                    mOnPauseOrResumeReadingListener.onPauseOrResumeSuccess(readingId, operationType);
                }
            }

            @Override
            public void onPauseOrResumeFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnPauseOrResumeReadingListener != null) {
                    mOnPauseOrResumeReadingListener.onPauseOrResumeFailed(code, msg);
                }
            }
        });
    }

    /**
     * 未参与研读学生列表
     */
    public void getNoParticipateStuInfo(String desktopId, String readingId, ReadingTeaTask.OnNoPartStuListener noPartStuListener) {
        // Shows the progress dialog and hands the caller's listener straight to the task; unlike
        // the start and pause paths, no wrapper here hides the dialog.
        CommonDialogHelper.getInstance().showProgress();
        ReadingTeaTask.getNoParticipateStuInfo(desktopId, readingId, noPartStuListener);
    }

    /**
     * 所有研读列表
     */
    public void getAllReadingListInfo(String readingId, ReadingTeaTask.OnGetAllInfoListener listener) {
        // Passes the request straight through, with no progress dialog and no wrapping of the
        // listener.
        ReadingTeaTask.getAllReadingListInfo(readingId, listener);
    }

    /**
     * These are the result callbacks the UI layer registers through the setters above; they mirror
     * the ReadingTeaTask callbacks that this class adapts.
     */
    public interface OnStopReadingListener {
        void onStopSuccess(String readingId);

        void onStopFailed(int code, String msg);
    }

    public interface OnStartReadingListener {
        void onStartSuccess(String readingId);

        void onStartFailed(int code, String msg);
    }

    public interface OnPauseOrResumeReadingListener {
        void onPauseOrResumeSuccess(String readingId, int operationType);

        void onPauseOrResumeFailed(int code, String msg);
    }

}
