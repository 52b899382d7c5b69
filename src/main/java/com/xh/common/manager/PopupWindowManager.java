/*
 * Shows two popups anchored to a view: a two-option same-screen panel and a scrollable list for
 * picking a limit level. Each layout is inflated once and cached, but every show call builds a new
 * PopupWindow and stores it in mPopupWindow, so isDialogShow and dismissDialog act only on the
 * most recently shown popup. Choices and dismissals go to listeners set through setters, and each
 * callback is skipped while its listener is null.
 */
package com.xh.common.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.QuickClickCheckHelper;

import java.util.List;

/**
 * 描述：弹窗管理类
 * 包含：同屏弹窗；限制弹窗
 */
public class PopupWindowManager {
    private Context mContext;
    /**
     * Obtained once in the constructor from the context's system service and used for both cached
     * layouts.
     */
    private final LayoutInflater mLayoutInflater;
    /**
     * Replaced by each show call; older popups are no longer reachable through this field.
     */
    private PopupWindow mPopupWindow;

    public void setOnLimitItemSelectedListener(OnLimitItemSelectedListener onLimitItemSelectedListener) {
        mOnLimitItemSelectedListener = onLimitItemSelectedListener;
    }

    /**
     * 限制选择回调
     */
    private OnLimitItemSelectedListener mOnLimitItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    public PopupWindowManager(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View mSameScreenLayout;

    /**
     * 同屏弹窗
     */
    public void getSameScreenWindow(View parent) {
        View inflate;
        // The same-screen view is inflated only on the first call and reused afterwards, so click
        // listeners are re-set on the same rows each time.
        if (null == mSameScreenLayout) {
            inflate = mLayoutInflater.inflate(R.layout.same_screen_dialog_layout, null);
            mSameScreenLayout = inflate;
        } else {
            inflate = mSameScreenLayout;
        }
        RelativeLayout mOperateSameScreen = inflate.findViewById(R.id.same_screen_dialog_top_rl);
        RelativeLayout mAuthorSameScreen = inflate.findViewById(R.id.same_screen_dialog_bottom_rl);

        // The tag is the value handed to itemSelected: 1 for the top row and 2 for the bottom row.
        mOperateSameScreen.setTag(1);
        mAuthorSameScreen.setTag(2);
        mOperateSameScreen.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemSelectedListener != null) {
                    // Both rows share this logic and differ only by their tag, read back at click
                    // time.
                    int type = (int) v.getTag();
                    mOnItemSelectedListener.itemSelected(type);
                }
            }
        });
        mAuthorSameScreen.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemSelectedListener != null) {
                    int type = (int) v.getTag();
                    mOnItemSelectedListener.itemSelected(type);
                }
            }
        });
        // Created non-focusable with wrap-content size, so its pixel size is known only after
        // measuring the content.
        mPopupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        // Fires on every dismissal, including taps outside the popup.
        mPopupWindow.setOnDismissListener(
                () -> {
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onDialogDismiss();
                    }
                });
        //透明背景，点击外部可关闭
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int witdth = parent.getMeasuredWidth();
        // UNSPECIFIED lets the content report its natural size with no limit from the parent.
        inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int dialogWitdth = inflate.getMeasuredWidth();
        // Shifts the popup left by the difference in width so its right edge lines up with the
        // anchor's right edge. The content is measured because with WRAP_CONTENT, getWidth
        // returns the layout constant, not a measured pixel width.
        int offsetX = -(dialogWitdth - witdth);
        // With offsetY 0 the popup sits directly under the anchor; for example, a 100 px anchor
        // and a 300 px popup give offsetX -200.
        int offsetY = 0;
        mPopupWindow.showAsDropDown(parent, offsetX, offsetY);
    }

    private View mLimitLayout;
    /**
     * 选择限制等级
     */
    public void getLimitPopupWindow(View parent, final List<String> mLimitDatas,String currentStr) {
        // Inflated only once, so the RecyclerView below is the same view on every call and is
        // reconfigured each time.
        if(null == mLimitLayout){
            mLimitLayout = mLayoutInflater.inflate(R.layout.popup_window_layout, null);
        }
        RecyclerView mLimitSelectRv = mLimitLayout.findViewById(R.id.popup_window_rv);
        mLimitSelectRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mLimitSelectRv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mLimitLayout);
        //动态设置popWindow高度,7条及以上时高度固定
        int popWindowHeight;
        // Rows are dp_40 tall: n items under 7 get n+1 rows of height, e.g. 3 items give 4 ×
        // dp_40, and 7 or more are capped at 8 × dp_40 and scroll.
        if(mLimitDatas.size() >= 7){
            popWindowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_40) * 8;
        }else{
            popWindowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_40) * mLimitDatas.size()
                    + mContext.getResources().getDimensionPixelSize(R.dimen.dp_40);
        }
        mPopupWindow.setOnDismissListener(
                () -> {
                    if (mOnLimitItemSelectedListener != null) {
                        mOnLimitItemSelectedListener.onDialogDismiss();
                    }
                });
        LimitAdapter limitAdapter = new LimitAdapter(mLimitDatas,currentStr);
        // A click is dropped when QuickClickCheckHelper reports a quick repeat; otherwise the
        // popup is dismissed and the chosen string is passed on.
        limitAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
                return;
            }
            // The string is taken from the caller's list by position, so the list must not change
            // while the popup is shown.
            String limitStr = mLimitDatas.get(position);
            mPopupWindow.dismiss();
            if (mOnLimitItemSelectedListener != null) {
                mOnLimitItemSelectedListener.itemSelected(limitStr);
            }
        });
        mLimitSelectRv.setAdapter(limitAdapter);
        mPopupWindow.setHeight(popWindowHeight);
        // Width is the dp_190 dimension converted to whole pixels.
        mPopupWindow.setWidth((int) (mContext.getResources().getDimension(R.dimen.dp_190)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Turning off clipping lets the popup extend past the screen edges instead of being pushed
        // inside them.
        mPopupWindow.setClippingEnabled(false);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int witdth = parent.getMeasuredWidth();
        int height = parent.getMeasuredHeight();
        // These return the pixel sizes set above, which the offsets below need before the popup is
        // shown.
        int dialogHeight = mPopupWindow.getHeight();
        int dialogWitdth = mPopupWindow.getWidth();
        // Places the popup's right edge 20 px to the right of the anchor's right edge.
        int offsetX = -(dialogWitdth - witdth - 20);
        // Lifts the popup above the anchor: with a 200 px popup and a 50 px anchor, offsetY is
        // -240, so the popup's bottom sits 10 px below the anchor's top.
        int offsetY = -(dialogHeight + height - 10);
        mPopupWindow.showAsDropDown(parent, offsetX, offsetY);

    }

    /**
     * 弹窗是否正在显示 true:正在显示
     */
    public boolean isDialogShow() {
        // Reports false when no popup has been created yet.
        boolean isShow = false;
        if (null != mPopupWindow) {
            isShow = mPopupWindow.isShowing();
        }
        return isShow;
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        // Dismisses only a popup that is showing.
        if (null != mPopupWindow) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Binds each limit string to a row and marks the row equal to the current selection.
     */
    public static class LimitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String mCurSelected;

        public LimitAdapter(List<String> datas,String curSelected) {
            super(R.layout.popup_window_limit_select, datas);
            mCurSelected = curSelected;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView limitTv = helper.getView(R.id.popup_window_item_selection_tv);
            limitTv.setText(item);
            // Selection state drives the row's look; the item must not be null because equals is
            // called on it.
            if(item.equals(mCurSelected)){
                limitTv.setSelected(true);
            }else{
                limitTv.setSelected(false);
            }

        }
    }


    public interface OnItemSelectedListener {
        /**
         * 1：点击上方选项
         * 2：点击下方选项
         */
        void itemSelected(int param);

        /**
         * 弹窗消失回调
         */
        void onDialogDismiss();
    }
    /**
     * 仅用于限制选择
     */
    public interface OnLimitItemSelectedListener{
        /**
         * Receives the exact string from the list passed to getLimitPopupWindow.
         */
        void itemSelected(String selectionStr);

        void onDialogDismiss();
    }
}
