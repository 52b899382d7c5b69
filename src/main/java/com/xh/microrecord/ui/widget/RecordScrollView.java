/*
 * A NestedScrollView that reports each change of its scroll offset to an attached recorder and
 * lets stylus touches reach child views instead of starting a scroll. setScrollRecorder stores the
 * recorder and binds this view back into it, so the recorder can reach the view through
 * getDrawableScrollView. onScrollChanged then passes the view's current X and Y offsets to the
 * recorder's onScrollChange.
 */
package com.xh.microrecord.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Description:可记录滚动位置的 NestedScrollView
 */

public class RecordScrollView extends NestedScrollView {
    private static final String TAG = "DrawableScrollView";
    private IScrollRecorder scrollRecorder;

    /**
     * Passing null throws, because bindScrollView is called on the argument; until this runs,
     * scroll changes are not reported anywhere.
     */
    public void setScrollRecorder(IScrollRecorder scrollRecorder) {
        this.scrollRecorder = scrollRecorder;
        scrollRecorder.bindScrollView(this);
    }

    public RecordScrollView(Context context) {
        super(context);
    }

    public RecordScrollView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecordScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor clears the will-not-draw flag, so onDraw runs only
        // for views built this way.
        setWillNotDraw(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollRecorder != null) scrollRecorder.onScrollChange(getScrollX(), getScrollY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 手写笔触摸不拦截，交给子 view 处理
        return ev.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS && super.onInterceptTouchEvent(ev);
    }

    /**
     * Subclasses receive scroll offsets through onScrollChange and reach the view through
     * getDrawableScrollView once setScrollRecorder has bound them.
     */
    public static abstract class IScrollRecorder {
        private RecordScrollView drawableScrollView;

        public RecordScrollView getDrawableScrollView() {
            return drawableScrollView;
        }

        void bindScrollView(RecordScrollView drawableScrollView) {
            this.drawableScrollView = drawableScrollView;
        }

        protected abstract void onScrollChange(int scrollX, int scrollY);

    }

}
