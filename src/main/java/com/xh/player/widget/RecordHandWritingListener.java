/*
 * Collects what a recording handwriting view reports and passes touch and geometry events on to
 * the callbacks registered with it, in the order they were added. The touch and geometry methods
 * forward to those callbacks; the remaining callbacks are empty hooks for subclasses to override.
 * A listener can take over another's callbacks with copyListenersFrom, and it holds up to one view
 * of each kind, set by bindHandWritingView and dropped by clearHandWritingView. Each dispatch loop
 * walks a copy of its list, so a callback may add further callbacks while events are being passed
 * on.
 */
package com.xh.player.widget;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.MotionEventCallback;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener for everything a recording handwriting view reports: touches, geometry shapes,
 * area actions, pen colour, size and tool, clearing. A view funnels all its callbacks into the one
 * it holds; the touch and geometry callbacks others register on the view are kept here and called
 * in the order they were added. Subclasses override the callbacks to record them and call super
 * to keep the others informed.
 */
public class RecordHandWritingListener implements MotionEventCallback, HandWritingView.IGeometryViewListener,
        ScrollHandWritingView.IAreaActionListener, RecordPdfHandWritingView.IHandWritingViewChangeListener {

    /**
     * Both lists keep insertion order, which is the order of dispatch, and the add methods keep
     * each free of null, duplicates and this listener.
     */
    private final List<MotionEventCallback> motionEventCallbacks = new ArrayList<>();
    private final List<ScrollHandWritingView.IGeometryViewListener> geometryViewListeners = new ArrayList<>();
    /**
     * A view of each kind may be bound at the same time; each stays bound until it is rebound or
     * clearHandWritingView runs.
     */
    private RecordPdfHandWritingView recordPdfHandWritingView;
    private MakerHandWritingView makerHandWritingView;

    /**
     * Adds a touch callback; the listener itself and a callback already added are left out.
     */
    public void addMotionEventCallback(MotionEventCallback motionEventCallback) {
        // If this listener were in its own list, onTouchEvent would call itself without end.
        // contains() compares with equals, so a second callback equal to one already added is also
        // skipped.
        if (motionEventCallback != null && motionEventCallback != this
                && !motionEventCallbacks.contains(motionEventCallback)) {
            motionEventCallbacks.add(motionEventCallback);
        }
    }

    /**
     * Adds a geometry listener; the listener itself and one already added are left out.
     */
    public void addGeometryViewListener(ScrollHandWritingView.IGeometryViewListener geometryViewListener) {
        if (geometryViewListener != null && geometryViewListener != this
                && !geometryViewListeners.contains(geometryViewListener)) {
            geometryViewListeners.add(geometryViewListener);
        }
    }

    /**
     * Takes over the callbacks another listener holds, so replacing a view's listener loses none.
     */
    public void copyListenersFrom(RecordHandWritingListener other) {
        // Copying from itself is skipped; it would only add nothing.
        if (other == null || other == this) {
            return;
        }
        // Going through the add methods filters the other listener's entries the same way, so ones
        // this listener already has are not added twice. They are appended after its own, and the
        // other listener keeps its lists.
        for (MotionEventCallback callback : other.motionEventCallbacks) {
            addMotionEventCallback(callback);
        }
        for (ScrollHandWritingView.IGeometryViewListener listener : other.geometryViewListeners) {
            addGeometryViewListener(listener);
        }
    }

    public void bindHandWritingView(RecordPdfHandWritingView view) {
        this.recordPdfHandWritingView = view;
    }

    public void bindHandWritingView(MakerHandWritingView view) {
        this.makerHandWritingView = view;
    }

    /** Forgets the bound views. */
    public void clearHandWritingView() {
        // Only the view references are dropped; the registered callbacks stay.
        recordPdfHandWritingView = null;
        makerHandWritingView = null;
    }

    public RecordPdfHandWritingView getRecordPdfHandWritingView() {
        return recordPdfHandWritingView;
    }

    public MakerHandWritingView getMakerHandWritingView() {
        return makerHandWritingView;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // The copy keeps a callback that adds another during dispatch from changing the list being
        // iterated; a callback added this way is first called on the next event.
        for (MotionEventCallback callback : new ArrayList<>(motionEventCallbacks)) {
            callback.onTouchEvent(event);
        }
    }

    @Override
    public void onSaveGeometry(ScrollHandWritingView view) {
        for (ScrollHandWritingView.IGeometryViewListener listener : new ArrayList<>(geometryViewListeners)) {
            listener.onSaveGeometry(view);
        }
    }

    @Override
    public void onCancelGeometry(ScrollHandWritingView view) {
        for (ScrollHandWritingView.IGeometryViewListener listener : new ArrayList<>(geometryViewListeners)) {
            listener.onCancelGeometry(view);
        }
    }

    /**
     * A shape saved on a handwriting board ({@link MakerHandWritingView}); the added listeners
     * hear it as well.
     */
    @Override
    public void onSaveGeometry(HandWritingView view) {
        for (ScrollHandWritingView.IGeometryViewListener listener : new ArrayList<>(geometryViewListeners)) {
            // A listener that also implements the HandWritingView interface gets the
            // HandWritingView overload. Any other listener gets the ScrollHandWritingView
            // overload, with the view cast to that type.
            if (listener instanceof HandWritingView.IGeometryViewListener) {
                ((HandWritingView.IGeometryViewListener) listener).onSaveGeometry(view);
            } else {
                listener.onSaveGeometry((ScrollHandWritingView) view);
            }
        }
    }

    @Override
    public void onCancelGeometry(HandWritingView view) {
        for (ScrollHandWritingView.IGeometryViewListener listener : new ArrayList<>(geometryViewListeners)) {
            if (listener instanceof HandWritingView.IGeometryViewListener) {
                ((HandWritingView.IGeometryViewListener) listener).onCancelGeometry(view);
            } else {
                listener.onCancelGeometry((ScrollHandWritingView) view);
            }
        }
    }

    /** An area action (2 clear, 3 copy, 4 move) was applied. */
    @Override
    public void onSave(RectF rectF, int actionType, float offsetX, float offsetY) {
    }

    /**
     * This and the empty methods after it do nothing here; a subclass overrides the ones it
     * records.
     */
    @Override
    public void onCancel(int actionType) {
    }

    @Override
    public void onGeometryViewChange(boolean editable) {
    }

    @Override
    public void onDrawTypeChange(DrawType drawType) {
    }

    public void onPenColorChange(int color) {
    }

    public void onPaintSizeThresholdChange(float size) {
    }

    /** The view was cleared. */
    public void onClear() {
    }

    /** The view switched to the rubber. */
    public void setToRubber() {
    }
}
