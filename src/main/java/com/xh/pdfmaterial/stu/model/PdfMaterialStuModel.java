/*
 * Wraps the two PdfMaterilStuTask calls for a student's reading level: submitting a level for a
 * feedback id, and fetching the current status for a resource. Each call shows the shared progress
 * dialog and hides it in both the success and the failure callback. It then forwards the result to
 * the single listener set for that call, if there is one.
 */
package com.xh.pdfmaterial.stu.model;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.pdfmaterial.stu.model.task.PdfMaterilStuTask;

public class PdfMaterialStuModel {

    private OnSubmitReadingListener mOnSubmitReadingListener;

    private OnGetReadingStatusListener mOnGetReadingStatusListener;


    /**
     * Returns the one instance created when the holder class is first initialized, which the first
     * getInstance call triggers.
     */
    public static PdfMaterialStuModel getInstance() {
        return PdfMaterialStuModel.PdfMaterialStuModelHolder.INSTANCE;
    }

    /**
     * One listener per kind; setting again replaces it. With null, results are dropped, but the
     * progress dialog is still hidden.
     */
    public void setOnSubmitReadingListener(PdfMaterialStuModel.OnSubmitReadingListener onSubmitReadingListener) {
        this.mOnSubmitReadingListener = onSubmitReadingListener;
    }

    public void setOnGetReadingStatusListener(PdfMaterialStuModel.OnGetReadingStatusListener onSubmitReadingListener) {
        this.mOnGetReadingStatusListener = onSubmitReadingListener;
    }

    private static class PdfMaterialStuModelHolder {
        private static PdfMaterialStuModel INSTANCE = new PdfMaterialStuModel();
    }

    /**
     * 提交学生对预习资源的评定等级
     *
     * @param readfeedbackId 预习反馈id
     * @param readinglevel   预习等级
     */
    public void sendStuReadingLevel(String readfeedbackId, int readinglevel) {
        // The progress dialog is shown before the request and hidden in either callback, so every
        // finished request closes it.
        CommonDialogHelper.getInstance().showProgress(false);
        PdfMaterilStuTask.sendStuPdfReadingLevel(readfeedbackId, readinglevel, new PdfMaterilStuTask.OnSubmitReadingListener() {
            @Override
            public void onSubmitSuccess(String readingId, int readinglevel) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnSubmitReadingListener != null) {
                    // Forwards the readfeedbackId passed to this method, not the readingId the
                    // task reports, together with the reported level.
                    mOnSubmitReadingListener.onStartSuccess(readfeedbackId, readinglevel);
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

    /**
     * 获取学生对当前预习资源评定状态
     */
    public void getStuLevelStatus(String resourceId, String reservationOnline_id) {
        CommonDialogHelper.getInstance().showProgress();
        PdfMaterilStuTask.getStuLevelStatus(resourceId, reservationOnline_id, new PdfMaterilStuTask.OnGetReadingStatusListener() {

            @Override
            public void onGetStatusSuccess(boolean submitstatus, int level, int cognition) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnGetReadingStatusListener != null) {
                    mOnGetReadingStatusListener.onGetStatusSuccess(submitstatus, level, cognition);
                }
            }

            @Override
            public void onGetStatusFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnGetReadingStatusListener != null) {
                    mOnGetReadingStatusListener.onGetStatusFailed(code, msg);
                }
            }

        });
    }

    public interface OnGetReadingStatusListener {
        void onGetStatusSuccess(boolean submitstatus, int level, int cognition);

        void onGetStatusFailed(int code, String msg);
    }

    /**
     * Success receives the feedback id given to sendStuReadingLevel; failure receives the task's
     * code and message unchanged.
     */
    public interface OnSubmitReadingListener {
        void onStartSuccess(String readfeedbackId, int readinglevel);

        void onStartFailed(int code, String msg);
    }

}
