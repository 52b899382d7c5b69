/*
 * A single reminder row that inflates a text layout into itself. Once attached to a window, it
 * posts a 2000 ms callback that asks its OnRemoveItemListener to remove it. ClassTipLinearLayout
 * reuses these rows, so removeRunnable and cancelAnimation clear that pending callback before a
 * row is pooled or after it is detached.
 */
package com.xh.business_module.sign.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.xhcore.common.util.XHLog;

public class PopupClassItemView extends LinearLayout {

    private Context mContext;

    private View mRootView;

    private TextView mTextView;

    private int type;

    private boolean isCanRemove = false;

    //属性动画
    private ObjectAnimator mMObjectAnimator;

    /**
     * Runs once per attach; with no listener set it does nothing, and the row stays until its
     * parent removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (removeItemListener != null){
                removeItemListener.removeItem(PopupClassItemView.this);
            }
        }
    };

    private OnRemoveItemListener removeItemListener;

    public PopupClassItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public PopupClassItemView(Context context) {
        this(context,null);
    }

    public PopupClassItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(){
        // Passing this as the root attaches the inflated views as children of this row, so the
        // findViewById below searches them.
        mRootView = inflate(mContext, R.layout.popip_class_tip_item_layout,this);
        mTextView = mRootView.findViewById(R.id.tipTv);
    }

    public int getType() {
        return type;
    }

    public void setData(String classAction) {
        mTextView.setText(classAction);
    }

    public void setRemoveItemListener(OnRemoveItemListener removeItemListener) {
        this.removeItemListener = removeItemListener;
    }

    public void setViewAlpha(float value){
        setAlpha(value);
    }

    public boolean isCanRemove() {
        return isCanRemove;
    }

    public void removeRunnable(){
        if (mTextView != null){
            // Removing through mTextView matches the view the callback was posted on in
            // onAttachedToWindow.
            mTextView.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach schedules removal 2000 ms later; a row re-attached after a detach gets a
        // fresh timer because detach cancelled the old one.
        mTextView.postDelayed(mRunnable,2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XHLog.d("wwww",this + " onDetachedFromWindow");
        // Cancelling on detach keeps a stale timer from calling removeItem for a row that is no
        // longer shown or has been pooled.
        cancelAnimation();
    }

    //取消view动画
    public void cancelAnimation(){
        try {
            mTextView.removeCallbacks(mRunnable);
            if (mMObjectAnimator != null){
                mMObjectAnimator.cancel();
            }
            clearAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the parent layout, which receives this row as the view to remove.
     */
    public interface OnRemoveItemListener{
        void removeItem(View view);
    }
}
