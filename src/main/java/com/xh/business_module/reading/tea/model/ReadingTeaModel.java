/*
 * Coordinates the teacher-side reading actions (start, close, pause or resume, list fetch) by
 * forwarding each one to ReadingTeaTask, wrapping most requests in a progress dialog and passing
 * results to one registered listener per action. A single shared instance holds those listeners.
 * Each response callback reads the listener field when the result arrives, so whichever listener
 * is registered at that moment receives it. The dialog is shown before a request and hidden in
 * both the success and failure branch, keeping show and hide paired. Forced closes skip the dialog
 * entirely, and the list fetch is passed straight through with the caller's own listener.
 */
package com.xh.business_module.reading.tea.model;

import com.xh.business_module.log.HLog;
import com.xh.business_module.reading.tea.model.task.ReadingTeaTask;
import com.xh.common.dialog.CommonDialogHelper;

public class ReadingTeaModel {
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ReadingTeaModel instance;

    private final String TAG = "ReadingTeaModel";

    /**
     * Only one listener per action is kept: each setter replaces the previous one, and setting
     * null silences results for that action without cancelling any request already sent.
     */
    private OnStopReadingListener mOnStopReadingListener;
    private OnStartReadingListener mOnStartReadingListener;
    private OnPauseOrResumeReadingListener mOnPauseOrResumeReadingListener;



    private ReadingTeaModel() {
    }

    public static ReadingTeaModel getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ReadingTeaModel.class) {
                if (instance == null) {
                    instance = new ReadingTeaModel();
                }
            }
        }
        return instance;
    }

    public void setOnStopReadingListener(OnStopReadingListener listener) {
        mOnStopReadingListener = listener;
    }

    public void setOnStartReadingListener(OnStartReadingListener listener) {
        mOnStartReadingListener = listener;
    }

    public void setOnPauseOrResumeReadingListener(OnPauseOrResumeReadingListener listener) {
        mOnPauseOrResumeReadingListener = listener;
    }

    /**
     * Same signatures as ReadingTeaTask.OnStartReadingListener, so start results are relayed
     * unchanged.
     */
    public interface OnStartReadingListener {
        void onStartSuccess(String readingId);

        void onStartFailed(int code, String msg);
    }

    /**
     * Unlike the task-level interface, both callbacks also receive the isForce flag given to
     * closeReading, so the receiver can tell a forced close from a normal one.
     */
    public interface OnStopReadingListener {
        void onStopSuccess(String readingId, boolean isForced);

        void onStopFailed(int code, String msg, boolean isForced);
    }

    public interface OnPauseOrResumeReadingListener {
        void onPauseOrResumeSuccess(String readingId, int operationType);

        void onPauseOrResumeFailed(int code, String msg);
    }


    public void startReading(String taskId) {
        // Shown before the request so it covers the network round trip; both callbacks below hide
        // it.
        CommonDialogHelper.getInstance().showProgress(false);
        ReadingTeaTask.startReading(taskId, new ReadingTeaTask.OnStartReadingListener() {
            @Override
            public void onStartSuccess(String readingId) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "startReading success: " + readingId);
                // If no listener is registered, the result is only logged and dropped rather than
                // causing a null dereference.
                if (null != mOnStartReadingListener) {
                    mOnStartReadingListener.onStartSuccess(readingId);
                }
            }

            @Override
            public void onStartFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "startReading onStartFailed: code: " + code + " msg: " + msg);
                if (null != mOnStartReadingListener) {
                    mOnStartReadingListener.onStartFailed(code, msg);
                }
            }
        });
    }

    /**
     * When isForce is true, no progress dialog is shown or hidden, and isForce is echoed to the
     * stop listener in both outcomes.
     */
    public void closeReading(String taskId, String readingId, boolean isForce) {
        if (!isForce) {
            CommonDialogHelper.getInstance().showProgress();
        }

         ReadingTeaTask.closeReading(taskId, readingId, new ReadingTeaTask.OnStopReadingListener() {
            @Override
            public void onStopSuccess(String readingId) {
                // Uses the same isForce test as the show call, so every hide matches an earlier
                // show.
                if (!isForce) {
                    CommonDialogHelper.getInstance().hideProgress();
                }
                HLog.d(TAG, "closeReading success: " + readingId);
                if (null != mOnStopReadingListener) {
                    mOnStopReadingListener.onStopSuccess(readingId, isForce);
                }
            }

            @Override
            public void onStopFailed(int code, String msg) {

                if (!isForce) {
                    CommonDialogHelper.getInstance().hideProgress();
                }
                HLog.d(TAG, "closeReading onStopFailed: code: " + code + " msg: " + msg);
                if (null != mOnStopReadingListener) {
                    mOnStopReadingListener.onStopFailed(code, msg, isForce);
                }
            }
        });
    }

    /**
     * operationType is sent unchanged. The value reported on success is whatever the task layer
     * supplies, which can come from the server response rather than this argument.
     */
    public void pauseOrResumeReading(String taskId, String readingId, int operationType) {
        CommonDialogHelper.getInstance().showProgress();
        ReadingTeaTask.pauseOrResumeReading(taskId, readingId, operationType, new ReadingTeaTask.OnPauseOrResumeReadingListener() {
            @Override
            public void onPauseOrResumeSuccess(String readingId, int operationType) {
                CommonDialogHelper.getInstance().hideProgress();
                if (null != mOnPauseOrResumeReadingListener) {
                    mOnPauseOrResumeReadingListener.onPauseOrResumeSuccess(readingId, operationType);
                }
            }

            @Override
            public void onPauseOrResumeFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (null != mOnPauseOrResumeReadingListener) {
                    mOnPauseOrResumeReadingListener.onPauseOrResumeFailed(code, msg);
                }
            }
        });

    }

    /**
     * There is no progress dialog or stored listener here; the caller's listener receives
     * ReadingTeaTask's result directly.
     */
    public void getAllReadingListInfo(String taskId, String readingId, ReadingTeaTask.OnGetAllInfoListener listener) {
        ReadingTeaTask.getAllReadingListInfo(taskId, readingId, listener);
    }

}
