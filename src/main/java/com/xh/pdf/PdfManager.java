/*
 * Process-wide holder of the current PDF id and its submit flag, passing listener registration and
 * status broadcasts to one OnPdfStatusHelper. init() sets the id and resets the flag without
 * notifying anyone; setPdfStatus() stores the flag and notifies the listeners with the id from the
 * last init().
 */
package com.xh.pdf;

public class PdfManager {

    private String pdfId;

    private boolean isSubmit;

    private OnPdfStatusHelper mPdfStatusHelper;

    /**
     * The nested holder class is initialised on the first call, so the instance is built lazily,
     * and class initialisation ensures it is constructed once across threads.
     */
    public static PdfManager getInstance() {
        return PdfManagerInstance.INSTANCE;
    }

    private PdfManager() {
        mPdfStatusHelper = new OnPdfStatusHelper();
    }

    public void init(String pdfId) {
        this.pdfId = pdfId;
        isSubmit = false;
    }

    public void setPdfStatus(boolean isSubmit) {
        this.isSubmit = isSubmit;

        doPdfStatus(this.pdfId, isSubmit);
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    /**
     * Only listeners are dropped; pdfId and isSubmit keep their values.
     */
    public void clearAll() {
        mPdfStatusHelper.clearListenerList();
    }

    public void doPdfStatus(String pdfId, boolean isSubmit) {
        mPdfStatusHelper.doPdfStatus(pdfId, isSubmit);
    }

    public void addPdfStatusListener(OnPdfStatusHelper.OnPdfStatusListener onPdfStatusListener) {
        mPdfStatusHelper.addPdfStatusListener(onPdfStatusListener);
    }

    public void removePdfStatusListener(OnPdfStatusHelper.OnPdfStatusListener onPdfStatusListener) {
        mPdfStatusHelper.removePdfStatusListener(onPdfStatusListener);
    }

    private static class PdfManagerInstance {

        private static final PdfManager INSTANCE = new PdfManager();

    }
}
