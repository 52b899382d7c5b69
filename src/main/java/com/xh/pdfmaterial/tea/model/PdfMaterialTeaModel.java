/*
 * Starts a PDF reading session through PdfMaterialTeaTask while a progress dialog is shown, hiding
 * the dialog on success or failure and passing the result on to one registered listener. The
 * holder class creates the instance when getInstance is first called.
 */
package com.xh.pdfmaterial.tea.model;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.pdfmaterial.tea.model.task.PdfMaterialTeaTask;

public class PdfMaterialTeaModel {
    private static String TAG = "PdfMaterialTeaModel";

    private static class PdfMaterialTeaModelHolder {
        private static PdfMaterialTeaModel INSTANCE = new PdfMaterialTeaModel();
    }

    public static PdfMaterialTeaModel getInstance() {
        return PdfMaterialTeaModelHolder.INSTANCE;
    }

    /**
     * Read when the response arrives, not when startReading is called, so setting a new listener
     * before then redirects the result; if it is null, the result is dropped after the dialog is
     * hidden.
     */
    private OnStartPdfReadingListener mOnStartPdfReadingListener;

    public void setOnStartPdfReadingListener(OnStartPdfReadingListener mOnStartPdfReadingListener) {
        this.mOnStartPdfReadingListener = mOnStartPdfReadingListener;
    }

    public interface OnStartPdfReadingListener {
        void onStartSuccess(String pdfMaterialId);

        void onStartFailed(int code, String msg);
    }

    public void startReading(final String readingId, int materialType) {
        // Shown before the request so that both callbacks below have a dialog to hide.
        CommonDialogHelper.getInstance().showProgress(false);
        PdfMaterialTeaTask.startPdfReading(readingId, materialType, new PdfMaterialTeaTask.OnStartPDFMaterialListener() {
            @Override
            public void onStartSuccess(String pdfMaterialId) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "startPdfReading success: " + pdfMaterialId);
                if (mOnStartPdfReadingListener != null) {
                    mOnStartPdfReadingListener.onStartSuccess(pdfMaterialId);
                }

            }

            @Override
            public void onStartFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "startPdfReading onStartFailed: code: " + code + " msg: " + msg);

                if (mOnStartPdfReadingListener != null) {
                    mOnStartPdfReadingListener.onStartFailed(code, msg);
                }
            }
        });
    }

}
