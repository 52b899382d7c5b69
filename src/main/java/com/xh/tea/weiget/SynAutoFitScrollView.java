/*
 * ScrollView that sizes itself to its first child, capped at an optional maximum height from XML,
 * can have all touch input switched off, and reports reaching the top or bottom to one listener.
 * onMeasure measures child 0 and keeps the smaller of its height and the pixel cap. When sliding
 * is off, dispatchTouchEvent returns false, so neither this view nor its children get the gesture.
 * Every scroll change is reported; top and bottom arrivals are also reported, guarded by a flag
 * that a Handler message clears 200 ms later, so each edge fires at most once per 200 ms window.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.ztkt.R;

/**
 * 自动适应大小的ScrollView
 */
public class SynAutoFitScrollView extends ScrollView {

    /**
     * Each instance keeps the limit from its own inflation. When the attribute is absent the
     * limit is negative and the child's height is used uncapped.
     */
    private int maxHeight = -1;
    /**
     * True by default; setSlide(false) blocks all touch dispatch and interception.
     */
    private boolean isSlide = true;
    private boolean isScrollToStart = false;
    private boolean isScrollToEnd = false;

    private OnScrollChangeListener mOnScrollChangeListener;

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public SynAutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.autofit);
        // The attribute is read as an integer in dp/sp units and converted to pixels by the
        // adaptation helper.
        maxHeight = array.getInteger(R.styleable.autofit_scMaxHeight, -1);
        maxHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(maxHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View below = getChildAt(0);
        // Assumes a child exists; it is measured with this view's own size specs.
        below.measure(widthMeasureSpec, heightMeasureSpec);
        // With a 300 px cap and a 500 px child the view is 300 tall and scrolls; a 200 px child
        // gives 200.
        setMeasuredDimension(below.getMeasuredWidth(), maxHeight < 0 ? below.getMeasuredHeight() : Math.min(below.getMeasuredHeight(), maxHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSlide) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isSlide) {
            // Returning false here also keeps children from receiving the event, so the whole
            // subtree ignores touch.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static final int CODE_TO_START = 1;
    private static final int CODE_TO_END = 2;
    /**
     * Created without a Looper argument, so messages run on the looper of the thread that builds
     * the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_TO_START:
                    // Clearing the flag re-arms the top callback for the next arrival.
                    isScrollToStart = false;
                    break;

                case CODE_TO_END:
                    isScrollToEnd = false;
                    break;
            }
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            Log.i("CustomScrollView", "scrollY:" + getScrollY());
            if (getScrollY() == 0) {
                if (!isScrollToStart) {
                    isScrollToStart = true;
                    // The flag blocks repeat top callbacks until this message arrives 200 ms
                    // later.
                    mHandler.sendEmptyMessageDelayed(CODE_TO_START, 200);
                    Log.e("CustomScrollView", "toStart");
                    mOnScrollChangeListener.onScrollToStart();
                }

            } else if (getChildAt(0) != null && getChildAt(0).getMeasuredHeight() == getScrollY() + getHeight()) {
                // Bottom counts only when the child's height equals scrollY plus view height
                // exactly, e.g. a 1200 px child in a 400 px view at scrollY 800.
                if (!isScrollToEnd) {
                    isScrollToEnd = true;
                    mHandler.sendEmptyMessageDelayed(CODE_TO_END, 200);
                    Log.e("CustomScrollView", "toEnd,scrollY:" + getScrollY());
                    mOnScrollChangeListener.onScrollToEnd();
                }
            }
            // Sent on every change, after any edge callback, and only when a listener is set.
            mOnScrollChangeListener.onScrollChange(getScrollX(), getScrollY());
        }
    }

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();

        void onScrollChange(int l, int t);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        // Replaces the previous listener; with null, edge checks are skipped and the flags stay
        // unchanged.
        mOnScrollChangeListener = onScrollChangeListener;
    }

}
