/*
 * Drives a PDF view with a handwriting layer drawn over it and keeps that layer aligned with the
 * PDF's zoom and scroll. A subclass supplies contentView and the three view ids, then calls
 * initView before loadPdfFile, because loading uses the views that initView looks up. setPdfurl
 * must also run first, or loading logs an error and stops. When the first render finishes, the
 * fitted zoom is stored as initZoom, and each later zoom or scroll is divided by it, so the layer
 * works in the coordinates of the fit-to-width page. The subclass's onRender hook runs after that
 * baseline is set.
 */
package com.xh.pdfmaterial.common;

import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.ZoomPDFView;

import frame.utils.ScreenUtil;

import java.io.File;

public abstract class BaseProcessPdf {
    private static String TAG = "BaseProcessPdf";

    protected ZoomPDFView pdfView;
    protected PdfHandWritingView handWritingView;
    /**
     * Baseline zoom, taken once the first render has fitted the page to width; the current zoom
     * divided by it gives the scale that the handwriting layer follows.
     */
    protected float initZoom;
    protected float scrollOffset;
    protected TextView tvNavInfo;
    private String pdfUrl;
    protected View contentView;
    private int curPage;
    private float scale;

    protected void initView() {
        pdfView = contentView.findViewById(initPdfView());
        handWritingView = contentView.findViewById(initPdfHandWritingView());
        tvNavInfo = contentView.findViewById(initPageNum());
        // Pivot at the top-left corner, so scaling the handwriting layer grows it right and down
        // from the same origin that the PDF offsets use.
        handWritingView.setPivotX(0);
        handWritingView.setPivotY(0);
        // Teacher clients only view the handwriting layer; this method does not switch drawing off
        // for other roles.
        if (isTeacher()){
            handWritingView.setCanDraw(false);
        }
    }

    public abstract int initPdfView();

    public abstract int initPdfHandWritingView();

    public abstract int initPageNum();

    public boolean isTeacher() {
        return RoleJudgmentHelper.getInstance().isTeacherClient();
    }

    protected abstract void onRender();

    protected void loadPdfFile() {
        pdfView.setZoomListener((zoom, pivot) -> {
            // Example: with initZoom 2.0, a pinch to 3.0 gives scale 1.5 for the handwriting
            // layer.
            scale = zoom / initZoom;
            handWritingView.onScale(scale);
            Log.d("onPageScrolled","zoom:" + zoom +"initZoom:" + initZoom + "scale:" + scale);
        });
        if (pdfUrl == null) {
            HLog.e(TAG, "pdf material 路径为空");
            return;
        }
        pdfView.fromFile(new File(pdfUrl))
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // The listener reports a zero-based page, and the label shows it one-based
                        // and padded to two digits, so page 0 reads as 01.
                        curPage = page + 1;
                        tvNavInfo.setText(String.format("%02d", curPage));
                    }
                })
                .onLoad(nbPages -> {

                    // After loading, the label starts at 01 before any page change is reported.
                    tvNavInfo.setText(String.format("%02d", 1));

                })
                .enableAnnotationRendering(false)
                .password(null)
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        scrollOffset = positionOffset;
                        // PDF offsets are in zoomed pixels, so dividing by the zoom ratio gives
                        // the unscaled offsets the handwriting layer scrolls by; for example, an
                        // offset of 600 at scale 1.5 becomes 400.
                        float scale = pdfView.getZoom() / initZoom;
                        handWritingView.scroll((int) (pdfView.getCurrentXOffset() / scale),
                                (int) (pdfView.getCurrentYOffset() / scale));
                        Log.d("onPageScrolled","positionOffset:" + scrollOffset +"scale:" + scale + " xoffset: " + pdfView.getCurrentXOffset() + "yoffset: "+
                                pdfView.getCurrentYOffset() + "scrollx:" + (int) (pdfView.getCurrentXOffset() / scale) + "scrollY:"+
                                (int) (pdfView.getCurrentYOffset() / scale));
                    }
                })
                .scrollHandle(scrollHandle)
                .enableAntialiasing(false)
                .spacing(0)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {
                        // Fit to width first, then keep that zoom both as the baseline and as the
                        // lowest allowed zoom, so the ratio computed in the zoom listener starts
                        // at 1.
                        pdfView.fitToWidth(0);
                        initZoom = pdfView.getZoom();
                        pdfView.setMinZoom(initZoom);
                        // Three times the screen's pixel count is handed to the handwriting layer
                        // through setStrokesThreshold.
                        int strokeSize = ScreenUtil.getScreenWidth(pdfView.getContext()) * ScreenUtil.getScreenHeight(pdfView.getContext()) * 3;
                        handWritingView.setStrokesThreshold(strokeSize);
                        HLog.i("BasePdfActivity", "initZoom " + initZoom);
                        onRender();
                    }
                })
                .load();
    }

    public void setPdfurl(String pdfurl) {
        this.pdfUrl = pdfurl;
    }

    /**
     * Scroll handle with no visible parts: shown() reports true and every other method does
     * nothing.
     */
    private ScrollHandle scrollHandle = new ScrollHandle() {
        @Override
        public void setupLayout(PDFView pdfView) {

        }

        @Override
        public void destroyLayout() {

        }

        @Override
        public void setScroll(float position) {

        }

        @Override
        public void setPageNum(int pageNum) {

        }

        @Override
        public boolean shown() {
            return true;
        }

        @Override
        public void show() {

        }

        @Override
        public void hide() {

        }

        @Override
        public void hideDelayed() {
        }
    };

}
