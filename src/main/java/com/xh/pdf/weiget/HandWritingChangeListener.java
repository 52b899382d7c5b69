/*
 * Funnels several handwriting view events into one abstract onStrokesChanged hook. The constructor
 * registers this same instance as the view's handwriting, area-action, geometry and motion-event
 * listener, so a subclass only has to implement onStrokesChanged. Strokes count as changed in four
 * cases: on a finger lift while the view is not editable, on clear, on an area save and on a
 * geometry save. Both cancel callbacks do nothing.
 */
package com.xh.pdf.weiget;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.xh.player.widget.RecordHandWritingListener;
import com.pelnotor.xh_handwriting.MotionEventCallback;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

/**
 * 手势笔记笔迹监听
 */
public abstract class HandWritingChangeListener extends RecordHandWritingListener implements MotionEventCallback, ScrollHandWritingView.IAreaActionListener,
        ScrollHandWritingView.IGeometryViewListener {

    private PdfHandWritingView mHandWritingView;

    public HandWritingChangeListener(PdfHandWritingView pdfHandWritingView) {
        this.mHandWritingView = pdfHandWritingView;
        pdfHandWritingView.setHandWritingListener(this);
        pdfHandWritingView.setAreaOperationListener(this);
        pdfHandWritingView.setGeometryViewListener(this);
        pdfHandWritingView.setMotionEventCallback(this);
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
        // Only the lift of a finger counts, and only outside edit mode, so one stroke gives one
        // notification instead of one per move event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && !mHandWritingView.isEditable()) {
            onStrokesChanged();
        }
    }

    @Override
    public void onClear() {
        super.onClear();
        onStrokesChanged();
    }

    @Override
    public void onSave(RectF rectF, int actionType, float offsetX, float offsetY) {
        onStrokesChanged();
    }

    @Override
    public void onCancel(int actionType) {

    }

    @Override
    public void onSaveGeometry(ScrollHandWritingView scrollHandWritingView) {
        onStrokesChanged();
    }

    @Override
    public void onCancelGeometry(ScrollHandWritingView scrollHandWritingView) {

    }

    public abstract void onStrokesChanged();

}
