/*
 * Wraps the two student reading network calls behind a lazily created singleton and shows a shared
 * progress dialog while each request runs. Callers register one listener per call type, then call
 * sendStuReadingLevel or getStuReadingStatus. The task layer's callbacks hide the dialog first,
 * then pass the result to whichever listener is registered at that moment. Each setter replaces
 * the previous listener, so only the last one registered hears results, and a null listener
 * silently drops them.
 */
package com.xh.reading.stu.model;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.reading.stu.model.task.ReadingStuTask;

public class ReadingStuModel {
    private static ReadingStuModel instance;
    private final String TAG = "ReadingStuModel";

    private OnSubmitReadingListener mOnSubmitReadingListener;
    private OnGetReadingStatusListener mOnGetReadingStatusListener;

    private ReadingStuModel() {
    }

    /**
     * Creates the single instance on the first call; the second null check inside the class lock
     * stops two threads that both saw null from each building one.
     */
    public static ReadingStuModel getInstance() {
        if (instance == null) {
            synchronized (ReadingStuModel.class) {
                if (instance == null) {
                    instance = new ReadingStuModel();
                }
            }
        }
        return instance;
    }

    /**
     * Holds only one listener, and it is read when the response arrives rather than when the
     * request starts, so swapping it mid-request sends that result to the new listener.
     */
    public void setOnSubmitReadingListener(OnSubmitReadingListener onSubmitReadingListener) {
        this.mOnSubmitReadingListener = onSubmitReadingListener;
    }

    public void setOnGetReadingStatusListener(OnGetReadingStatusListener onGetReadingStatusListener) {
        this.mOnGetReadingStatusListener = onGetReadingStatusListener;
    }


    /**
     * 请求提交研读等级
     *
     * @param readingId 研读id
     * @param level     研读等级
     * @param costTime  花费时间
     * @param stuName   学生姓名
     */
    public void sendStuReadingLevel(String readingId, int level, long costTime, String stuName) {
        // The dialog is hidden again on both the success and the failure path before any listener
        // is notified.
        CommonDialogHelper.getInstance().showProgress();
        ReadingStuTask.sendStuReadingLevel(stuName, readingId, level, costTime, new ReadingStuTask.OnSubmitReadingListener() {
            @Override
            public void onSubmitSuccess(String readingId, int level) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnSubmitReadingListener != null) {
                    mOnSubmitReadingListener.onStartSuccess(readingId, level);
                }
            }

            @Override
            public void onSubmitFailed(int errorCode, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnSubmitReadingListener != null) {
                    mOnSubmitReadingListener.onStartFailed(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * 获取学生当前研读状态
     */
    public void getStuReadingStatus(String readingId) {
        // Follows the same pattern as submitting: the progress dialog is shown now, hidden in
        // either callback, and the status integer is passed through unchanged.
        CommonDialogHelper.getInstance().showProgress();
        ReadingStuTask.getStuReadingStatus(readingId, new ReadingStuTask.OnGetReadingStatusListener() {
            @Override
            public void onSuccess(int status) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnGetReadingStatusListener != null) {
                    mOnGetReadingStatusListener.onSuccess(status);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnGetReadingStatusListener != null) {
                    mOnGetReadingStatusListener.onFailed(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * onStartSuccess receives the readingId parsed from the server reply together with the level
     * the caller submitted.
     */
    public interface OnSubmitReadingListener {

        void onStartSuccess(String readingId, int level);

        void onStartFailed(int errorCode, String errorMsg);

    }


    public interface OnGetReadingStatusListener {

        void onSuccess(int status);

        void onFailed(int errorCode, String errorMsg);

    }
}
