/*
 * A pdf view that reports every zoom and move to a bound RecordPdfListener, so the view's state
 * can be recorded. Moves can also be made without redrawing. moveToWithNoDraw suppresses
 * invalidate() for the length of one moveTo. The caller then loads the pages, either at once with
 * loadPageChange or after a short delay with loadPageByOffsetDelay.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * A pdf view whose zoom and scroll can be recorded and replayed: a bound
 * {@link RecordPdfListener} hears every zoom (with its centre) and every move, and a lesson can
 * move the page without drawing it at once.
 */
public class RecordPDFView extends PDFView {

    private static final long LOAD_PAGES_DELAY = 100;

    private RecordPdfListener recordPdfListener;
    /**
     * The zoom at which the widest page fits the width; recorded zooms are relative to it.
     */
    private float initZoom = 1f;
    /**
     * Always a private copy, so later changes to the PointF the caller passed do not alter it.
     */
    private PointF pivot;
    private boolean drawSuppressed;
    /**
     * One fixed Runnable instance, so removeCallbacks can find and cancel a load that is already
     * posted.
     */
    private final Runnable loadPagesRunnable = this::loadPages;

    public RecordPDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Binds the listener (a listener bound before is let go).
     */
    public void setRecordPdfListener(RecordPdfListener recordPdfListener) {
        // The old listener is told to forget this view before the new one is bound, so a listener
        // never stays bound to a view that no longer reports to it.
        if (this.recordPdfListener != null) {
            this.recordPdfListener.clearPdfView();
        }
        this.recordPdfListener = recordPdfListener;
        if (recordPdfListener != null) {
            recordPdfListener.bindPdfView(this);
        }
    }

    public float getInitZoom() {
        return initZoom;
    }

    public void setInitZoom(float initZoom) {
        this.initZoom = initZoom;
    }

    /**
     * The centre of the last zoom, in pixels of this view; null before any zoom.
     */
    public PointF getPivot() {
        return pivot;
    }

    @Override
    public void zoomCenteredTo(float zoom, PointF pivot) {
        this.pivot = new PointF(pivot.x, pivot.y);
        super.zoomCenteredTo(zoom, pivot);
        if (recordPdfListener != null) {
            // The listener gets getZoom() read after the super call, which is the zoom the view
            // now has, and the same pivot copy that getPivot returns.
            recordPdfListener.onZoom(getZoom(), this.pivot);
        }
    }

    @Override
    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        super.moveTo(offsetX, offsetY, moveHandle);
        if (recordPdfListener != null) {
            recordPdfListener.onPageScroll(getCurrentPage(), getPositionOffset());
        }
    }

    /**
     * Moves the page to the offsets without drawing it; the caller loads the pages afterwards.
     */
    public void moveToWithNoDraw(float offsetX, float offsetY, boolean moveHandle) {
        // super.moveTo's calls to invalidate() are swallowed while the flag is set. The listener
        // still hears the move through onPageScroll. The finally block clears the flag even if the
        // move throws, so later drawing is never left switched off.
        drawSuppressed = true;
        try {
            moveTo(offsetX, offsetY, moveHandle);
        } finally {
            drawSuppressed = false;
        }
    }

    /** Loads the pages at the current offset now. */
    public void loadPageChange() {
        // A delayed load that is still pending is cancelled first, so the pages are not loaded a
        // second time once the delay runs out.
        removeCallbacks(loadPagesRunnable);
        loadPages();
    }

    /** Loads the pages at the current offset a moment later, once a run of moves has settled. */
    public void loadPageByOffsetDelay() {
        removeCallbacks(loadPagesRunnable);
        // Each call pushes the load back: moves at 0, 50 and 120 ms give a single load at 220 ms.
        postDelayed(loadPagesRunnable, LOAD_PAGES_DELAY);
    }

    @Override
    public void invalidate() {
        // Only the redraw requests made during moveToWithNoDraw are skipped.
        if (!drawSuppressed) {
            super.invalidate();
        }
    }
}
