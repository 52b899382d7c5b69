/*
 * Hosts two stacked RecordPdfHandWritingView layers, a main one and a draft one, over a PDF and
 * routes IHandWritingView calls to them. Stroke operations go to the layer handWritingView()
 * picks: the draft while it is visible, the main layer otherwise. Display settings, scale and
 * scroll go to both layers so they stay aligned. A PdfHandWritingHelperWrapper created after
 * inflation handles PDF binding, the note directory and page changes. Calls that change strokes
 * flag the note as changed on that helper wrapper.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.xh.player.R;
import com.xh.player.base.IHandWritingView;
import com.xh.player.util.PdfHandWritingHelper;
import com.xh.player.util.PdfHandWritingHelperWrapper;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.HashMap;

public class PdfHandWritingViewWrapper extends FrameLayout implements IHandWritingView {


    private RecordPdfHandWritingView recordPdfHandWritingView;
    private RecordPdfHandWritingView recordPdfHandWritingViewDraft;
    /**
     * Picks which layer gets stroke calls; the main layer's visibility is never changed here,
     * while the draft is shown only when this is true.
     */
    private boolean draftVisible;
    private PdfHandWritingHelperWrapper pdfHandWritingHelperWrapper;

    @Override
    public void setDraftLayerVisible(boolean draftVisible) {
        this.draftVisible = draftVisible;
        recordPdfHandWritingViewDraft.setVisibility(draftVisible ? VISIBLE : GONE);
    }

    public RecordPdfHandWritingView handWritingView() {
        return draftVisible ? recordPdfHandWritingViewDraft : recordPdfHandWritingView;
    }

    @Override
    public void restoreToImage(String filePath) {

    }

    public PdfHandWritingViewWrapper(Context context) {
        super(context);
    }

    public PdfHandWritingViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recordPdfHandWritingView = findViewById(R.id.hand_write_view);
        recordPdfHandWritingView.setMarkVisible(true);
        // Pivot at the top edge, so view scaling keeps the layer's top fixed.
        recordPdfHandWritingView.setPivotY(0);
        recordPdfHandWritingView.setPivotY(0);
        recordPdfHandWritingView.setCanDraw(false);

        recordPdfHandWritingViewDraft = findViewById(R.id.hand_write_view_draft);
        recordPdfHandWritingViewDraft.setMarkVisible(true);
        recordPdfHandWritingViewDraft.setPivotY(0);
        recordPdfHandWritingViewDraft.setPivotY(0);
        recordPdfHandWritingViewDraft.setCanDraw(false);

        // This field is null until here, so binderPdfView, setNoteDirPath, clearNoteCache,
        // onPageChange and the stroke-changing calls fail if used before inflation finishes.
        pdfHandWritingHelperWrapper = new PdfHandWritingHelperWrapper(this);
    }

    public void binderPdfView(PDFView pdfView) {
        pdfHandWritingHelperWrapper.bindPdfHandWritingViewHelper(pdfView);
    }

    public void setNoteDirPath(String noteDirPath) {
        pdfHandWritingHelperWrapper.setNoteDirPath(noteDirPath);
    }

    public void clearNoteCache() {
        pdfHandWritingHelperWrapper.clear();
    }

    /**
     * Puts one PdfHandWritingHelper per layer into the caller's map, keyed by the layer view; the
     * draft layer's helper gets the extra true argument.
     */
    public void bindPdfHandWritingViewHelper(PDFView pdfView, HashMap<View, PdfHandWritingHelper> pdfHandWritingHelperMap) {
        pdfHandWritingHelperMap.put(recordPdfHandWritingView, new PdfHandWritingHelper(pdfView, recordPdfHandWritingView));
        pdfHandWritingHelperMap.put(recordPdfHandWritingViewDraft, new PdfHandWritingHelper(pdfView, recordPdfHandWritingViewDraft, true));
    }

    @Override
    public void setHidePenMark(boolean hide) {
        recordPdfHandWritingView.setHidePenMark(hide);
        recordPdfHandWritingViewDraft.setHidePenMark(hide);
    }

    @Override
    public void clearCurrentHandWritingView() {
        handWritingView().clear();
        // Each call that alters strokes marks the note as changed on the helper wrapper.
        pdfHandWritingHelperWrapper.setNoteHasChange(true);
    }

    @Override
    public void clear() {
        // Clears both layers without flagging a change, unlike clearCurrentHandWritingView.
        recordPdfHandWritingView.clear();
        recordPdfHandWritingViewDraft.clear();
    }

    @Override
    public void restoreToGeometryOnly(String recordContent) {
        handWritingView().restoreToGeometryOnly(recordContent);
        pdfHandWritingHelperWrapper.setNoteHasChange(true);
    }

    @Override
    public void setStrokesScaleOffset(float offset) {
        recordPdfHandWritingView.setStrokesScaleOffset(offset);
        recordPdfHandWritingViewDraft.setStrokesScaleOffset(offset);
    }

    @Override
    public void restoreActionType(RectF rectF, int status, float moveOffsetX, float moveOffsetY) {
        handWritingView().restoreActionType(rectF, status, moveOffsetX, moveOffsetY);
        pdfHandWritingHelperWrapper.setNoteHasChange(true);
    }

    @Override
    public void backward() {
        handWritingView().backward();
        pdfHandWritingHelperWrapper.setNoteHasChange(true);
    }

    @Override
    public void forward() {
        handWritingView().forward();
        pdfHandWritingHelperWrapper.setNoteHasChange(true);
    }

    @Override
    public void drawPenMark(int x, int y) {
        // Pen marks, colour and tool changes reach only the current layer and do not flag the
        // note.
        handWritingView().drawPenMark(x, y);
    }

    @Override
    public void setPenColor(int penColor) {
        handWritingView().setPenColor(penColor);
    }

    @Override
    public void pourIntoTouchEvent(MotionEvent event, boolean drawWith) {
        handWritingView().pourIntoTouchEvent(event, drawWith);
        // Flagged for every event passed in, whatever drawWith is.
        pdfHandWritingHelperWrapper.setNoteHasChange(true);
    }

    @Override
    public void setToRubber() {
        handWritingView().setToRubber();
    }

    @Override
    public void setToWriting() {
        handWritingView().setToWriting();
    }

    @Override
    public void setDrawType(DrawType drawType) {
        handWritingView().setDrawType(drawType);
    }

    @Override
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        handWritingView().setPaintSizeThreshold(paintSizeThreshold);
    }

    @Override
    public void updateRubberSize(int size) {
        handWritingView().updateRubberSize(size);
    }

    @Override
    public float getStrokeScale() {
        return handWritingView().getStrokeScale();
    }


    @Override
    public void reset() {
        // Hiding the draft after clearing sends later stroke calls back to the main layer.
        clear();
        setDraftLayerVisible(false);
    }

    @Override
    public void setAxisUnit(int axisUnit) {
        recordPdfHandWritingView.setAxisUnit(axisUnit);
        recordPdfHandWritingViewDraft.setAxisUnit(axisUnit);
    }

    /**
     * 将缩放比例同步到两层手写视图
     */
    public void onScale(float scaleFactor) {
        // Scale and scroll reach both layers so each stays aligned with the PDF whether or not it
        // is current.
        recordPdfHandWritingView.onScale(scaleFactor);
        recordPdfHandWritingViewDraft.onScale(scaleFactor);
    }

    /**
     * 监听pdfView滑动
     */
    public void scroll(int oldScrollX, int oldScrollY) {
        recordPdfHandWritingView.scroll(oldScrollX, oldScrollY);
        recordPdfHandWritingViewDraft.scroll(oldScrollX, oldScrollY);
    }

    /**
     * 监听pdfView换页
     */
    public void onPageChange(int page) {
        // Page changes go only to the helper wrapper; the layers are not touched here.
        pdfHandWritingHelperWrapper.onPageChange(page);
    }
}
