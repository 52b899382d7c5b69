/*
 * Scroll container built on HandScrollView that reports every scroll position to one registered
 * observer and, on each intercept check, tells an optional callback whether the first pointer is a
 * stylus. Stylus events are never intercepted here, so they go on to the child views, while other
 * tools fall back to the parent's interception. A flag set through requestInterceptTouchEvent
 * makes onTouchEvent claim every event and makes scrollBy do nothing; scrollTo is not affected by
 * it.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandScrollView;

public class DrawableScrollView extends HandScrollView {
    private static final String TAG = "DrawableScrollView";
    /**
     * Tag values passed to the callback: TAG_TOUCH for finger or other tools, TAG_PEN for a
     * stylus.
     */
    public static final int TAG_TOUCH =0;
    public static final int TAG_PEN =1;

    private IScrollChangeObserver scrollRecorder;
    /**
     * Package-visible and false by default; when true, touch events are consumed without the
     * parent's handling and scrollBy is ignored.
     */
    boolean isInterceptTouchEvent;
    private HandScrollViewCallback callback;

    public DrawableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableScrollView(Context context) {
        super(context);
    }

    /**
     * 注册滚动位置变化观察者
     */
    public void registerScrollChangeObserver(IScrollChangeObserver scrollRecorder) {
        // Only one observer is held, so a new registration replaces the previous one and null
        // stops notifications.
        this.scrollRecorder = scrollRecorder;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollRecorder != null) {
            // Passes getScrollX/getScrollY, the position after the change, rather than forwarding
            // the old values.
            scrollRecorder.onScrollChange(getScrollX(), getScrollY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only pointer index 0 is checked, so a multi-touch gesture is classified by its first
        // pointer.
        int toolType = ev.getToolType(0);
        if(toolType == MotionEvent.TOOL_TYPE_STYLUS){
            if(this.callback!=null){
                this.callback.back(TAG_PEN,null);
            }
            // Returning false lets the pen event pass on to the child views instead of being taken
            // by this view.
            return false;
        }else {
            if(this.callback!=null){
                this.callback.back(TAG_TOUCH,null);
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the flag set, true is returned without running the parent's scroll handling.
        return isInterceptTouchEvent || super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void scrollTo(float x, float y) {
        // Fractions are truncated toward zero, e.g. 10.9f scrolls to 10.
        scrollTo((int) x, (int) y);
    }

    public void requestInterceptTouchEvent(boolean isInterceptTouchEvent) {
        this.isInterceptTouchEvent = isInterceptTouchEvent;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Relative scrolls are dropped while the flag is set; absolute scrollTo still runs.
        if (!isInterceptTouchEvent) {
            super.scrollBy(x, y);
        }
    }

    /**
     * 接口，用于获取滚动位置的改变
     */
    public interface IScrollChangeObserver {
        void onScrollChange(int l, int t);
    }

    public interface HandScrollViewCallback{
        /**
         * 回调
         * tag 0 触摸 1 笔
         * data 数据
         * */
        void back(int tag,Object data);
    }

    public HandScrollViewCallback getCallback() {
        return callback;
    }

    /**
     * Replaces any previous callback; with null the intercept checks still run but report nothing.
     */
    public void setCallback(HandScrollViewCallback callback) {
        this.callback = callback;
    }
}
