/*
 * Hosts two stacked MakerHandWritingView layers, a main one and a draft one, and forwards
 * IHandWritingView calls to them. Stroke and tool calls go to the draft while it is visible and to
 * the main layer otherwise. Pen-mark hiding, stroke scale offset and axis unit are set on both
 * layers so they match. Nothing here records whether strokes changed.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.xh.player.R;
import com.xh.player.base.IHandWritingView;
import com.pelnotor.xh_handwriting.DrawType;

public class PowerPointHandWritingViewWrapper extends FrameLayout implements IHandWritingView {

    private MakerHandWritingView handWritingView;
    private MakerHandWritingView handWritingViewDraft;
    private boolean draftVisible;

    public PowerPointHandWritingViewWrapper(Context context) {
        super(context);
    }

    public PowerPointHandWritingViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both layers are found only after inflation, and every call below needs them, so none
        // works before onFinishInflate.
        handWritingView = findViewById(R.id.hand_write_view);
        handWritingViewDraft = findViewById(R.id.hand_write_view_draft);
    }

    private MakerHandWritingView handWritingView() {
        // The draft is the target only while setDraftLayerVisible(true) is in effect.
        return draftVisible ? handWritingViewDraft : handWritingView;
    }

    @Override
    public void setDraftLayerVisible(boolean visible) {
        draftVisible = visible;
        // Only the draft's visibility changes; the main layer stays as laid out.
        handWritingViewDraft.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setHidePenMark(boolean hide) {
        handWritingView.setHidePenMark(hide);
        handWritingViewDraft.setHidePenMark(hide);
    }

    @Override
    public void clearCurrentHandWritingView() {
        handWritingView().clear();
    }

    @Override
    public void clear() {
        // Clears both layers, whereas clearCurrentHandWritingView clears only the current one.
        handWritingView.clear();
        handWritingViewDraft.clear();
    }

    @Override
    public void restoreToGeometryOnly(String filePath) {
        handWritingView().restoreToGeometryOnly(filePath);
    }

    @Override
    public void restoreToImage(String filePath) {
        handWritingView().restoreToImage(filePath);
    }

    @Override
    public void setStrokesScaleOffset(float strokesScaleOffset) {
        handWritingView.setStrokesScaleOffset(strokesScaleOffset);
        handWritingViewDraft.setStrokesScaleOffset(strokesScaleOffset);
    }

    @Override
    public void restoreActionType(RectF markRect, int action, float touchDownX, float touchDownY) {
        handWritingView().restoreActionType(markRect, action, touchDownX, touchDownY);
    }

    @Override
    public void backward() {
        handWritingView().backward();
    }

    @Override
    public void forward() {
        handWritingView().forward();
    }

    @Override
    public void drawPenMark(int action, int type) {
        handWritingView().drawPenMark(action, type);
    }

    @Override
    public void setPenColor(int penColor) {
        handWritingView().setPenColor(penColor);
    }

    @Override
    public void pourIntoTouchEvent(MotionEvent motionEvent, boolean drawWith) {
        handWritingView().pourIntoTouchEvent(motionEvent, drawWith);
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
        clear();
        // Hiding the draft after clearing sends later calls to the main layer.
        setDraftLayerVisible(false);
    }

    @Override
    public void setAxisUnit(int axisUnit) {
        handWritingView.setAxisUnit(axisUnit);
        handWritingViewDraft.setAxisUnit(axisUnit);
    }

    /**
     * Returns only the current layer's strokes, so while the draft is shown the main layer's
     * strokes are not included.
     */
    public String getStrokes() {
        return handWritingView().getStrokes();
    }
}
