/*
 * Shows one student message as a clickable row. setInfo stores the bean, shows its nickname and
 * content, and picks the selected background when the marked status is 1. Each time the view is
 * attached to a window, it schedules a fade-out nine seconds later, and clicks are ignored from
 * then on. Detaching cancels the pending fade and any running animation and turns clicks back on.
 * This matters because PopTeaLeavingMsgLayout reuses these views from a pool.
 */
package com.xh.business_module.leaveingmsg.tea.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;

public class PopTeaLeavingMsgItemView extends LinearLayout implements View.OnClickListener {
    private View mContentView;
    private TextView mStuNameTv;
    private TextView mContentTv;
    private LeavingMsgBean mLeavingMsgBean;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Created only when the fade runs; kept in a field so onDetachedFromWindow can cancel it.
     */
    private ObjectAnimator mMObjectAnimator;

    /**
     * Cleared when the fade starts and set again on detach, so a reused row starts out clickable.
     */
    private boolean isCanClick = true;
    // Fades the item out and disables clicking on it
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isCanClick = false;
            // Animates alpha from 1 to 0 over 1000 ms. Alpha does not change layout, so the faded
            // row still takes up its space; only the isCanClick gate stops clicks.
            mMObjectAnimator = ObjectAnimator.ofFloat(PopTeaLeavingMsgItemView.this, "alpha", 1.0f, 0.0f);
            mMObjectAnimator.setInterpolator(new LinearInterpolator());
            mMObjectAnimator.setDuration(1000);
            mMObjectAnimator.start();
            mMObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
    };

    public PopTeaLeavingMsgItemView(Context context) {
        this(context, null);
    }

    public PopTeaLeavingMsgItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PopTeaLeavingMsgItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The root passed to inflate is this view, so inflate returns this view. mContentView is
        // therefore the item view itself, and both the click listener and the posted fade are
        // attached to it.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.popup_leaving_msg_item_layout, this);
        mStuNameTv = (TextView) mContentView.findViewById(R.id.item_stu_name_tv);
        mContentTv = (TextView) mContentView.findViewById(R.id.item_stu_content_tv);
        mContentView.setOnClickListener(this);
    }

    /**
     * 设置item情况
     *
     * @param leavingMsgBean
     */
    public void setInfo(LeavingMsgBean leavingMsgBean) {
        mLeavingMsgBean = leavingMsgBean;
        // The bean must be non-null: toString is called on it before anything else.
        HLog.d("参数: ", leavingMsgBean.toString());
        int markedStatus = leavingMsgBean.getMarkedStatus();
        // A status of 1 selects the highlighted background; any other value uses the normal one.
        setBackgroundResource(markedStatus == 1 ? R.drawable.pop_leaving_msg_item_selected_bg : R.drawable.pop_leaving_msg_item_normal_bg);
        mStuNameTv.setText(leavingMsgBean.getNickname());
        mContentTv.setText(leavingMsgBean.getMsgContent());
    }

    public LeavingMsgBean getLeavingMsgBean(){
        return mLeavingMsgBean;
    }

    /**
     * Updates the stored bean object and the background together. Before setInfo has been called
     * this does nothing.
     */
    public void setStatus(int status) {
        if (mLeavingMsgBean != null) {
            mLeavingMsgBean.setMarkedStatus(status);
            setBackgroundResource(status == 1 ? R.drawable.pop_leaving_msg_item_selected_bg : R.drawable.pop_leaving_msg_item_normal_bg);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(LeavingMsgBean bean);
    }

    /**
     * Cancels only the fade that has not started yet; an animation already running keeps going.
     */
    public void removeRunnable() {
        if (mContentView != null) {
            mContentView.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted on every attach, so a row that is added again gets a fresh 9 × 1000 = 9000 ms
        // timer.
        mContentView.postDelayed(mRunnable, 9 * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isCanClick = true;
        HLog.d("wwww", this + " onDetachedFromWindow");
        try {
            mContentView.removeCallbacks(mRunnable);
            if (mMObjectAnimator != null) {
                mMObjectAnimator.cancel();
            }
            clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before anything else, so a tap that comes too soon is dropped whatever the row's
        // state.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            //防点击过快
            return;
        }
        // Forwards only rows that are still unfaded and unmarked (status 0); a row whose status
        // was set to 1 through setStatus stops reporting clicks.
        if (isCanClick && mLeavingMsgBean.getMarkedStatus() == 0) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(mLeavingMsgBean);
            }
        }
    }
}
