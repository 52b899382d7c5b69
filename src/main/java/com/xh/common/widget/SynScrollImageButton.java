/*
 * Turns an image button into a drag handle that resizes its parent view vertically. ACTION_DOWN
 * records the touch Y and caches the parent. Each ACTION_MOVE sets the parent's height to its
 * current height plus the drag offset, clamped to the bounds from setMinAndMaxHeight. It stores
 * that value as currentHeight and passes it to the OnScrollListener, which can also block
 * dragging. setHeight applies a height from elsewhere and removes the touch listener, so the
 * button no longer resizes on drag after that call.
 */
package com.xh.common.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.util.XHLog;

public class SynScrollImageButton extends AppCompatImageButton {


    private float downY;
    private View parentView;
    private int mMinHeight;
    private int mMaxHeight;
    private OnScrollListener mOnScrollListener;
    /**
     * Holds the height computed by the latest move before it is limited to the min/max range.
     */
    private int lastViewHeight = -1;
    private int currentHeight = 0;

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float moveY = event.getY();
            // While the listener reports geometry being edited, a toast asks to save first and
            // false is returned. The gesture is then not consumed and nothing is resized.
            if (mOnScrollListener != null && mOnScrollListener.isGeometryEditable()) {
                ToastUtils.showShort("编辑状态下的几何图形尚未保存,先保存!");
                return false;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    if (parentView == null) {
                        ViewParent parent = getParent();
                        if (parent instanceof View) {
                            parentView = ((View) parent);
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (parentView == null) {
                        break;
                    }

                    ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                    // Example: with parent height 300, downY 50 and moveY 80 the result is 330;
                    // with bounds 200 and 320 the branches below clamp it to 320.
                    layoutParams.height = (int) (parentView.getHeight() + moveY - downY);
                    lastViewHeight = layoutParams.height;

                    // Inside the range the params are applied here and again below; at or beyond a
                    // bound the height is replaced by that bound.
                    if (lastViewHeight > mMinHeight && lastViewHeight < mMaxHeight) {
                        parentView.setLayoutParams(layoutParams);
                    } else if (lastViewHeight <= mMinHeight) {
                        layoutParams.height = mMinHeight;
                    } else if (lastViewHeight >= mMaxHeight) {
                        layoutParams.height = mMaxHeight;
                    }

                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScroll(layoutParams.height);
                    }

                    currentHeight = layoutParams.height;
                    XHLog.d("ScrollImageButton", " layoutParams.height :" + layoutParams.height);
                    parentView.setLayoutParams(layoutParams);
                    break;

            }
            // Returning true consumes the gesture, so this button keeps receiving the MOVE events
            // that follow DOWN.
            return true;
        }
    };

    public SynScrollImageButton(Context context) {
        this(context, null);

    }

    public SynScrollImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynScrollImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(onTouchListener);
        setPadding(0, 0, 0, 0);
    }

    public void setMinAndMaxHeight(int minHeight, int maxHeight) {
        mMinHeight = minHeight;
        mMaxHeight = maxHeight;
        // getCurrentHeight reports this default until the first drag, e.g. maxHeight 800 gives
        // 400.
        currentHeight = mMaxHeight / 2;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int height);

        boolean isGeometryEditable();
    }


    public int getCurrentHeight() {
        return currentHeight;
    }

    /**
     * Clears both the field and the registered listener, so dragging stays off afterwards. The
     * height is applied without clamping, and currentHeight is left unchanged.
     */
    public void setHeight(int height) {
        onTouchListener = null;
        setOnTouchListener(onTouchListener);
        if (parentView == null) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                parentView = ((View) parent);
            }
        }
        if (parentView != null) {
            ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
            layoutParams.height = height;

            XHLog.d("ScrollImageButton 接收", " layoutParams.height :" + layoutParams.height);
            parentView.setLayoutParams(layoutParams);
        }
    }
}
