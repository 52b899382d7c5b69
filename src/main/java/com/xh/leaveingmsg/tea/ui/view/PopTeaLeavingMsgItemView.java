/*
 * Shows one leaving message as a row whose background reflects its marked status and which fades
 * itself out after it has been shown for a while. setInfo binds a LeavingMsgBean to the name and
 * content texts and picks the background. Attaching to a window schedules mRunnable 4 seconds
 * later; it fades alpha from 1 to 0 over 1000 ms, blocks clicks, and calls IOnDisappeared when the
 * fade ends so the owner can drop the row. Detaching, or removeRunnable from the owning layout,
 * cancels the pending fade so a recycled row starts fresh. Clicks reach OnItemClickListener only
 * for unmarked rows that are not fading.
 */
package com.xh.leaveingmsg.tea.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leavingmsg.R;

import java.util.Locale;

public class PopTeaLeavingMsgItemView extends LinearLayout implements View.OnClickListener {

    private TextView mStuNameTv;

    private TextView mContentTv;

    private LeavingMsgBean mLeavingMsgBean;

    private View mContentView;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public PopTeaLeavingMsgItemView(Context context) {
        this(context, null);
    }

    /**
     * Cleared when the fade starts and set back only in onDetachedFromWindow, so a fading row
     * ignores clicks until it leaves the window.
     */
    private boolean isCanClick = true;

    /**
     * Read once when the row is constructed; onClick forwards clicks only when this was true at
     * that time.
     */
    private boolean isTutorApp = RoleJudgmentHelper.getInstance().isBaiFenYunApp();

    public PopTeaLeavingMsgItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PopTeaLeavingMsgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so mContentView is the row itself and both the click listener and the posted fade
        // act on the whole row.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.popup_leaving_msg_item_layout, this);

        mStuNameTv = mContentView.findViewById(R.id.item_stu_name_tv);
        mContentTv = mContentView.findViewById(R.id.item_stu_content_tv);
        mContentView.setOnClickListener(this);
    }

    /**
     * Status 1 selects the marked background and any other value the plain one; setStatus applies
     * the same rule when the status changes later.
     */
    public void setInfo(LeavingMsgBean leavingMsgBean) {
        mLeavingMsgBean = leavingMsgBean;
        HLog.d("参数: ", leavingMsgBean.toString());
        /*已标记背景=leaving_content_select_bg，未标记背景=leaving_content_bg*/

        int resId;
        if (leavingMsgBean.getMarkedStatus() == 1) {
            resId = R.drawable.leaving_content_select_bg;
        } else {
            resId = R.drawable.leaving_content_bg;
        }

        this.setBackgroundResource(resId);

        // Under isBaiFenYunApp and a small class the name reads "className-nickname", e.g. class
        // "A1" and nickname "Li" give "A1-Li"; otherwise only the nickname is shown.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && DivisionClassManager.getInstance().isSmallClass()) {
            mStuNameTv.setText(String.format(Locale.getDefault(), "%s-%s", leavingMsgBean.getClassName(), leavingMsgBean.getNickname()));
        } else {
            mStuNameTv.setText(leavingMsgBean.getNickname());
        }

        mContentTv.setText(leavingMsgBean.getMsgContent());
    }

    public LeavingMsgBean getLeavingMsgBean() {
        return mLeavingMsgBean;
    }

    /**
     * Writes the status into the bound bean so the marked-status check in onClick sees it, then
     * swaps the background; before setInfo has run there is no bean and nothing happens.
     */
    public void setStatus(int status) {
        if (mLeavingMsgBean != null) {
            mLeavingMsgBean.setMarkedStatus(status);

            int resId;

            if (status == 1) {
                resId = R.drawable.leaving_content_select_bg;
            } else {
                resId = R.drawable.leaving_content_bg;
            }

            this.setBackgroundResource(resId);
        }
    }

    /**
     * Lets the owning layout cancel a fade that is still waiting before it pools this row.
     */
    public void removeRunnable() {
        if (mContentView != null) {
            mContentView.removeCallbacks(mRunnable);
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isCanClick = false;
            // The animator is kept in a field so onDetachedFromWindow can cancel a fade that is
            // still running.
            mMObjectAnimator = ObjectAnimator.ofFloat(PopTeaLeavingMsgItemView.this, "alpha", 1.0f, 0.0f);
            mMObjectAnimator.setInterpolator(new LinearInterpolator());
            mMObjectAnimator.setDuration(1000);
            mMObjectAnimator.start();

            mMObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs only after the fade completes; the owning layout uses it to remove the
                    // row.
                    if (iOnDisappeared != null) {
                        iOnDisappeared.onDisappeared();
                    }
                }
            });
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach posts its own 4000 ms delay, so a pooled row added again fades 4 seconds
        // after its new attach.
        mContentView.postDelayed(mRunnable, 4 * 1000);
    }

    private ObjectAnimator mMObjectAnimator;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A row reused from the pool must accept clicks again, so the flag is restored here rather
        // than at fade end.
        isCanClick = true;
        HLog.d("wwww", this + " onDetachedFromWindow");

        try {
            // Removing the runnable and cancelling the animator stops a detached row from fading
            // later or firing IOnDisappeared for a parent it no longer belongs to.
            mContentView.removeCallbacks(mRunnable);
            if (mMObjectAnimator != null) {
                mMObjectAnimator.cancel();
            }

            clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IOnDisappeared iOnDisappeared;

    public void setiOnDisappeared(IOnDisappeared iOnDisappeared) {
        this.iOnDisappeared = iOnDisappeared;
    }

    public IOnDisappeared getiOnDisappeared() {
        return iOnDisappeared;
    }

    /**
     * Checks run in order: rapid repeat clicks, a fade in progress, and a status other than 0 all
     * end the click before the listener is asked.
     */
    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (!isCanClick) {
            return;
        }

        if (mLeavingMsgBean.getMarkedStatus() != 0) {
            return;
        }

        if (mOnItemClickListener != null && isTutorApp) {
            mOnItemClickListener.onClick(mLeavingMsgBean);
        }
    }

    public interface IOnDisappeared {
        void onDisappeared();
    }

    public interface OnItemClickListener {
        void onClick(LeavingMsgBean leavingMsgBean);
    }
}
