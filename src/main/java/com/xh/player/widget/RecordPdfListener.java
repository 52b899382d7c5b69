package com.xh.player.widget;

import android.graphics.PointF;

public class RecordPdfListener {

    private RecordPDFView pdfView;

    /**
     * The listener only reads the view that is currently bound and never keeps the old one.
     */
    void clearPdfView(){
        this.pdfView = null;
    }

    void bindPdfView(RecordPDFView pdfView){
        this.pdfView = pdfView;
    }

    /**
     * Null before binding and after clearPdfView.
     */
    public RecordPDFView getPdfView() {
        return pdfView;
    }

    /**
     * 在缩放时触发的回调方法
     *
     * @param currentScale 当前缩放大小
     * @param pivot        缩放中心点（焦点）
     */
    protected void onZoom(float currentScale,
                                 PointF pivot) {
    }

    /**
     * 在页面滚动时触发回调方法
     *
     * @param page    当前所处页码
     * @param offsets 当前页面的偏移率
     */
    protected void onPageScroll(int page, float offsets) {
    }
}
