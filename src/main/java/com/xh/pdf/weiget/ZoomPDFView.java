/*
 * A PDF view that adds zoom and touch controls. Absolute zoom requests are raised to at least the
 * minimum zoom and reported to a listener before being applied. Relative zoom can be switched off,
 * and the view refits to page width whenever its size changes. Touch dispatch is checked in order:
 * a frozen view consumes everything, an intercepting view refuses everything, and otherwise an
 * optional touch listener observes the event before normal handling.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.xh.player.widget.RecordPDFView;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * 缩放PDFView
 */
public class ZoomPDFView extends RecordPDFView {
    private static final String TAG = "ZoomPDFView";
    private Listener listener;
    private boolean isIntercept;
    private OnTouchListener touchListener;
    private boolean isZoomEnable = true;
    private boolean freeze;

    public ZoomPDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * 冻结后消费所有触摸事件
     */
    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    @Override
    public void zoomCenteredTo(float zoom, PointF pivot) {
        // Only the lower bound is enforced; a request of 0.5 with a minimum of 1 is reported and
        // applied as 1.
        if (zoom < getMinZoom()) {
            zoom = getMinZoom();
        }
        LogUtils.d("cb", "zoom:" + zoom + "pivotX:" + pivot.x + "pivotY:" + pivot.y);
        if (listener != null) {
            listener.onZoom(zoom, pivot);
        }
        super.zoomCenteredTo(zoom, pivot);
    }

    public void setIntercept(boolean intercept) {
        this.isIntercept = intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Freeze is checked first, so it wins over intercept when both are set.
        if (freeze) {
            return true;
        }
        if (isIntercept) {
            return false;
        }
        if (touchListener != null) {
            // The listener's return value is ignored; it only observes, and the view still handles
            // the event.
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        // When disabled, relative zoom calls are dropped; zoomCenteredTo is not affected by this
        // flag.
        if (isZoomEnable) {
            super.zoomCenteredRelativeTo(dzoom, pivot);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "PDFView宽高变化 onSizeChanged w:" + w + " h:" + h);
        // Refits the current page to the new width after every size change.
        fitToWidth(getCurrentPage());
    }

    public void setZoomListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isZoomEnable() {
        return isZoomEnable;
    }

    public void setZoomEnable(boolean enable) {
        this.isZoomEnable = enable;
    }

    @Override
    public void loadPages() {
        super.loadPages();
        Log.d(TAG, "my loadPages");
    }

    public interface Listener {
        void onZoom(float dzoom, PointF pivot);
    }
}
