/*
 * A ScrollView that sizes itself to its first child, optionally capped at a maximum height from
 * XML. It keeps ancestor views from taking over its touch gestures and tells a listener when
 * scrolling reaches the top or the bottom. Edge callbacks are throttled: a flag set on the first
 * callback blocks repeats until a delayed handler message clears it 200 ms later.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.xh.ztkt.R;

public class AutoFitScrollView extends ScrollView {
    /**
     * Each instance keeps the limit from its own inflation. It is -1 when the
     * attribute is absent.
     */
    private int maxHeight = -1;
    private static final int CODE_TO_START = 1;
    private static final int CODE_TO_END = 2;
    private boolean isScrollToStart = false;
    private boolean isScrollToEnd = false;
    private OnScrollChangeListener mOnScrollChangeListener;
    /**
     * Created without a looper argument, so it runs on the thread that builds the view. Each
     * message clears the flag of one edge.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_TO_START:
                    isScrollToStart = false;
                    break;
                case CODE_TO_END:
                    isScrollToEnd = false;
                    break;
            }
        }
    };

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autofit);
        // Read as a plain integer and compared directly with measured sizes, so the value is in
        // pixels.
        maxHeight = a.getInteger(R.styleable.autofit_scMaxHeight, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        View childView = this.getChildAt(0);
        // The view needs a child, which is measured with this view's own specs and decides the
        // size. A child 800 pixels tall with a limit of 500 gives a height of 500; with no limit
        // it gives 800.
        childView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(childView.getMeasuredWidth(), maxHeight < 0 ? childView.getMeasuredHeight() : Math.min(childView.getMeasuredHeight(), maxHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called on every intercept check, so an enclosing scroll container cannot take over the
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            Log.i("CustomScrollView", "scrollY:" + getScrollY());
            if (getScrollY() == 0) { //滚动到了顶部
                if (!isScrollToStart) {
                    isScrollToStart = true;
                    mHandler.sendEmptyMessageDelayed(CODE_TO_START, 200);
                    Log.e("CustomScrollView", "toStart");
                    mOnScrollChangeListener.onScrollToStart();
                }

            } else {
                View contentView = getChildAt(0);
                // The bottom is reached when the visible window ends at the child's bottom: a
                // child of 1200 in a view of 500 reaches it at scrollY 700.
                if (contentView != null && contentView.getMeasuredHeight() == getScrollY() + getHeight()) {
                    //滚动到了底部
                    if (!isScrollToEnd) {
                        isScrollToEnd = true;
                        mHandler.sendEmptyMessageDelayed(CODE_TO_END, 200);
                        Log.e("CustomScrollView", "toEnd,scrollY:" + getScrollY());
                        mOnScrollChangeListener.onScrollToEnd();
                    }
                }
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }


    public interface OnScrollChangeListener {
        void onScrollToEnd();

        void onScrollToStart();
    }
}
