/*
 * A zoomable layout that passes its gesture events to a pluggable recorder, which reads the view's
 * scroll position on every scroll and reports it through onScrollChange. setScrollRecorder
 * registers the recorder as a gesture listener and binds this view to it. Attaching to a window
 * binds the view to the recorder again, and detaching clears that binding. Touches whose first
 * pointer is a stylus are never intercepted, so the layout does not pan for them.
 */
package com.xh.microrecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.player.widget.ZoomLayout;

public class RecordScrollView extends ZoomLayout {
    private static final String TAG = "DrawableScrollView";

    public void setScrollRecorder(IScrollRecorder scrollRecorder) {
        this.scrollRecorder = scrollRecorder;
        addOnGestureListener(scrollRecorder);
        scrollRecorder.bindScrollView(this);
    }

    private IScrollRecorder scrollRecorder;

    public RecordScrollView(Context context) {
        super(context);
    }

    public RecordScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecordScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used for XML inflation, enables drawing, so onDraw is
        // called for this ViewGroup only when it is built this way.
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRecorder != null)
            scrollRecorder.bindScrollView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the recorder's view reference so a detached view isn't kept; it is bound again
        // when the view is re-attached.
        if (scrollRecorder != null)
            scrollRecorder.clearRecordScrollView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //拦截手写笔的事件,不让手写笔左右移动画布
        if (ev.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) return super.onInterceptTouchEvent(ev);
        // Returning false leaves stylus events to the children, so a pen stroke reaches the
        // drawing surface instead of moving the canvas. Only pointer index 0 is checked.
        return false;
    }

    /**
     * Subclasses receive scroll positions through onScrollChange. The back-reference to the view
     * is set and cleared only by the view itself, through the package-private methods below.
     */
    public static abstract class IScrollRecorder implements ZoomLayoutGestureListener {

        private RecordScrollView drawableScrollView;


        public RecordScrollView getDrawableScrollView() {
            return drawableScrollView;
        }

        void bindScrollView(RecordScrollView drawableScrollView) {
            this.drawableScrollView = drawableScrollView;
        }

        void clearRecordScrollView() {
            drawableScrollView = null;
        }

        @Override
        public void onScaleGestureBegin() {

        }

        @Override
        public void onScaleEnd() {
        }

        @Override
        public void onScrollBegin() {

        }

        @Override
        public void processScroll(int distanceX, int distanceY) {
            // The deltas passed in are ignored; the absolute scroll offsets are read from the
            // bound view, so this relies on a view being bound at that moment.
            onScrollChange(drawableScrollView.getScrollX(), drawableScrollView.getScrollY());
        }

        protected abstract void onScrollChange(int scrollX, int scrollY);
    }

}
