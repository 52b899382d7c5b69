/*
 * Wraps the two reading requests of the task class for the student screen: each public call shows
 * the progress indicator, starts the request, and in both the success and failure callback hides
 * the indicator before passing the result to whichever listener is registered at that moment. The
 * single shared instance holds one listener per request kind, so a screen must register before
 * calling, and a later registration replaces the earlier one.
 */
package com.xh.business_module.reading.stu.model;

import com.xh.business_module.reading.stu.model.task.ReadingStuTask;
import com.xh.common.dialog.CommonDialogHelper;

public class ReadingStuModel {

    private final String TAG = "ReadingStuModel";

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static ReadingStuModel instance = null;

    /**
     * May stay null; results then still hide the indicator but are dropped.
     */
    private OnSubmitReadingListener mOnSubmitReadingListener;
    private OnGetReadingStatusListener mOnGetReadingStatusListener;

    private ReadingStuModel() {
    }

    public static ReadingStuModel getInstance() {
        if (instance == null) {
            synchronized (ReadingStuModel.class) {
                // Checked again under the lock so that two threads which both saw null do not each
                // build an instance.
                if (instance == null) {
                    instance = new ReadingStuModel();
                }
            }
        }
        return instance;
    }

    public void setOnSubmitReadingListener(OnSubmitReadingListener listener) {
        this.mOnSubmitReadingListener = listener;
    }

    public void setOnGetReadingStatusListener(OnGetReadingStatusListener listener) {
        this.mOnGetReadingStatusListener = listener;
    }

    public void sendStuReadingLevel(String readingId, String taskId, int level, long costTime, String studentName) {
        CommonDialogHelper.getInstance().showProgress();
        // The task method takes the student name first, unlike this method's own parameter order.
        ReadingStuTask.sendStuReadingLevel(studentName, readingId, taskId, level, costTime,
                new ReadingStuTask.OnSubmitReadingListener() {
                    @Override
                    public void onSubmitSuccess(String readingId, int level) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (mOnSubmitReadingListener != null) {
                            // readingId here is the one parsed from the response body, while level
                            // is the value this call submitted.
                            mOnSubmitReadingListener.onStartSuccess(readingId,level);
                        }
                    }

                    @Override
                    public void onSubmitFailed(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (mOnSubmitReadingListener != null) {
                            mOnSubmitReadingListener.onStartFailed(code, msg);
                        }
                    }
                });
    }

    public void getStuReadingStatus(String readingId, String taskId) {
        CommonDialogHelper.getInstance().showProgress();
        // Only the level read back from the server reaches the listener.
        ReadingStuTask.getStuReadingStatus(readingId, taskId,
                new ReadingStuTask.OnGetReadingStatusListener() {
                    @Override
                    public void onSuccess(int level) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (mOnGetReadingStatusListener != null) {
                            mOnGetReadingStatusListener.onSuccess(level);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (mOnGetReadingStatusListener != null) {
                            mOnGetReadingStatusListener.onFailed(code, msg);
                        }
                    }
                });
    }

    public interface OnSubmitReadingListener {

        void onStartSuccess(String readingId, int level);

        void onStartFailed(int code, String msg);
    }

    public interface OnGetReadingStatusListener {
        void onSuccess(int level);

        void onFailed(int code, String msg);
    }
}
