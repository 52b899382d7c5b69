/*
 * Turns an image button into a drag handle that resizes its parent view. Vertical finger movement
 * is added to the parent's current height, clamped between minHeight (120 dp) and toHeight, and
 * reported to an optional OnScrollListener. The parent is found on the first touch-down and cached
 * in parentView. While the listener reports geometry editing as active, touches are refused with a
 * toast, and setHeight fixes the parent height and turns drag handling off.
 */
package com.xh.common.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.xh.business_module.R;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHScreenUtil;

import frame.utils.PhoneUtil;

public class ScrollImageButton extends AppCompatImageButton {

    private int lastViewHeight = -1;
    private float downY;
    private int currentHeight = 0;//当前View高度
    private View parentView;
    private OnScrollListener mOnScrollListener;
    private float toHeight;//可拖动到的最大高度

    public ScrollImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = dipToPX(context, 120);
        setOnTouchListener(onTouchListener);
        setPadding(0, 0, 0, 0);
        // The upper drag limit starts at screen height minus dp_120 and is replaced by
        // setToHeight.
        toHeight = XHScreenUtil.getScreenHeight() - getResources().getDimension(R.dimen.dp_120);
        // The starting height is half the limit, e.g. 840 for a toHeight of 1680.
        currentHeight = (int) (toHeight / 2f);
    }

    public interface OnScrollListener {

        /**
         * 滑动中回调
         *
         * @param perHeight 总高度
         */
        void onScroll(int perHeight);

        /**
         * 几何编辑是否可用
         */
        boolean isGeometryEditable();

    }


    public void setToHeight(float screenHeight) {
        // For example, a 1920 px screen, dp_120 at 180 px, 600 passed in and a fit height of 100
        // give 1920 − 180 − 600 + 100 = 1240.
        toHeight = XHScreenUtil.getScreenHeight() - Utils.getDimension(R.dimen.dp_120) - screenHeight + getFitHeight();
    }

    private int minHeight;

    private static int dipToPX(Context context, float dip) {
        // Converts dp to pixels with the display metrics, e.g. 120 dp at density 2.0 gives 240 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
                .getDisplayMetrics());
    }

    public ScrollImageButton(Context context) {
        this(context, null);
    }

    public ScrollImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public void setOnScrollListener(OnScrollListener l) {
        this.mOnScrollListener = l;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    private OnTouchListener onTouchListener = new OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float y = event.getY();

            // Checked for every event; returning false leaves the event to the button's own
            // handling instead of resizing anything.
            if ((mOnScrollListener != null) && mOnScrollListener.isGeometryEditable()) {
                ToastUtils.showShort("编辑状态下的几何图形尚未保存,先保存!");
                return false;
            }

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // downY stays fixed for the whole gesture, and the parent is looked up only
                    // once.
                    downY = event.getY();
                    if (parentView == null) {
                        ViewParent parent = getParent();
                        if (parent instanceof View) {
                            parentView = (View) parent;
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:

                    if (parentView != null) {
                        ViewGroup.LayoutParams lp = parentView.getLayoutParams();
                        // New height = parent's current height + finger offset from the down
                        // point, e.g. 600 + (80 − 20) = 660.
                        lp.height = (int) (parentView.getHeight() + y - downY);
                        lastViewHeight = lp.height;
                        // Strictly inside the bounds the height is applied as it is; at or past a
                        // bound it is clamped to minHeight or toHeight.
                        if (lastViewHeight > minHeight && lastViewHeight < toHeight) {
                            parentView.setLayoutParams(lp);
                        } else if (lastViewHeight <= minHeight) {

                            lp.height = minHeight;//PX

                        } else if (lastViewHeight >= toHeight) {

                            lp.height = (int) toHeight;//PX

                        }


                        // The listener and currentHeight both get the clamped value.
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScroll(lp.height);
                        }

                        currentHeight = lp.height;
                        XHLog.d("ScrollImageButton", " layoutParams.height :" + lp.height);
                        parentView.setLayoutParams(lp);
                    }

                    break;
                default:
                    break;
            }
            // Consuming the event keeps ACTION_MOVE events coming for this gesture.
            return true;
        }
    };

    public void setHeight(int height) {
        // Removes the drag listener, and nothing here installs it again, so the handle stops
        // resizing after this call.
        onTouchListener = null;
        setOnTouchListener(onTouchListener);

        if (parentView == null) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                parentView = (View) parent;
            }
        }

        if (parentView != null) {

            ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
            layoutParams.height = height;
            XHLog.d("ScrollImageButton 接收", " layoutParams.height :" + layoutParams.height);
            parentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 按基带版本返回适配高度
     */
    public static int getFitHeight(){
        // Returns 50 when the baseband version contains "P355C" and 100 in every other case,
        // including an empty version.
        String basebandVersion = PhoneUtil.getBasebandVersion();
        if (!TextUtils.isEmpty(basebandVersion)){
            if (basebandVersion.contains("P355C")){
                return 50;
            }else if (basebandVersion.contains("P200")){
                return 100;
            }
        }
        return 100;
    }
}
