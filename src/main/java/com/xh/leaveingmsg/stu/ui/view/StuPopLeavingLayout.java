/*
 * Shows a small card at the bottom left of the current activity with either a sent message or a
 * teacher reply, then fades it out after a delay. setLeavingMsgStatus and showTeaReplyMsg cancel
 * any pending fade and attach a freshly inflated card when none is showing. They then fill the
 * title and text and post mRunnable to run after 2 or 20 seconds. mRunnable fades the inner layout
 * to zero alpha over one second and marks the card hidden, so the next message inflates a new
 * view. hide cancels the pending fade and any running animation and detaches the card at once.
 */
package com.xh.leaveingmsg.stu.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leavingmsg.R;
import com.xh.view.util.DisplayUtil;

import frame.utils.TextUtil;
import frame.utils.ViewUtil;

public class StuPopLeavingLayout {

    private final String TAG = "StuPopLeavingLayout";

    private View mContentView;

    private LinearLayout mPopLeavingMsgLl;

    private TextView itemTitleTv;
    private TextView mLeavingMsgContentTv;

    /**
     * Built lazily on the first fade and reused for later ones.
     */
    private ObjectAnimator mMObjectAnimator;
    /**
     * True from show until a fade ends or hide runs; while it is true, new messages reuse the
     * attached view.
     */
    private boolean isShow = false;

    private void init() {
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.stu_pop_leaving_layout, null);

        itemTitleTv = mContentView.findViewById(R.id.item_title_tv);
        mPopLeavingMsgLl = mContentView.findViewById(R.id.pop_stu_leaving_msg_ll);

        mLeavingMsgContentTv = mContentView.findViewById(R.id.item_stu_content_tv);
        // The card body starts hidden until a message fills it.
        mPopLeavingMsgLl.setVisibility(View.GONE);

    }


    /**
     * A new view is inflated each time; the previous one is removed from its parent first.
     */
    private void show() {
        HLog.d(TAG, "StuPopLeavingLayout " + "开启");
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        ViewUtil.removeFromParent(mContentView);
        init();
        isShow = true;
        ViewGroup root = (ViewGroup) activity.getContentView();
        // 366 dp wide and 12 dp from the start edge, converted to pixels for the current density,
        // and anchored to the bottom.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtil.dp2px(mContentView.getContext(), 366), FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DisplayUtil.dp2px(mContentView.getContext(), 12);
        lp.gravity = Gravity.BOTTOM | Gravity.START;
        mContentView.setLayoutParams(lp);
        ViewUtil.addView(root, mContentView, ViewUtil.ViewLevel.MEDIUM);
    }

    public void hide() {
        isShow = false;
        // The pending fade is removed first so it cannot start after the card is detached.
        XHApplication.mMainHandler.removeCallbacks(mRunnable);
        if (mMObjectAnimator != null) {
            // On Android, cancel also fires onAnimationEnd, so the end listener clears the flag
            // and hides the body.
            mMObjectAnimator.cancel();
        }
        ViewUtil.removeFromParent(mContentView);
    }

    /**
     * 设置留言发送的状态
     */


    // 2发送成功
    public void setLeavingMsgStatus(LeavingMsgBean leavingMsgBean, int type) {

        XHApplication.mMainHandler.removeCallbacks(mRunnable);
        if (!isShow) {
            show();
        }


        HLog.d(TAG, " 留言状态:  type: " + type + " beanInfo: " + (leavingMsgBean == null ? " null  " : leavingMsgBean.toString()));

        // Any other type or a null bean only cancels the pending fade. The card body stays as it
        // was (hidden if freshly inflated), and no new fade is posted.
        if (type == 2 && leavingMsgBean != null) {
            // 已发送
            itemTitleTv.setText("已发送");

            mLeavingMsgContentTv.setText(leavingMsgBean.getMsgContent());

            // Alpha is reset to fully opaque because an earlier fade may have left it lower.
            mPopLeavingMsgLl.setAlpha(1.0f);
            mPopLeavingMsgLl.setVisibility(View.VISIBLE);

            // The confirmation fades 2000 ms after it appears.
            XHApplication.mMainHandler.postDelayed(mRunnable, 2000);

        }


    }


    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            if (mMObjectAnimator == null) {
                // 逐渐透明消失
                mMObjectAnimator = ObjectAnimator.ofFloat(mPopLeavingMsgLl, "alpha", 1.0f, 0.0f);
                mMObjectAnimator.setInterpolator(new LinearInterpolator());
                // 设置动画执行时间
                mMObjectAnimator.setDuration(1000);
            }

            // 开始动画
            mMObjectAnimator.start();
            // When the fade ends, the flag is cleared and the body hidden, so the next message
            // attaches a fresh card.
            mMObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isShow = false;
                    mPopLeavingMsgLl.setVisibility(View.GONE);
                }
            });

        }
    };


    public void showTeaReplyMsg(String content) {

        HLog.d(TAG, "老师回复 content: " + content);
        // Null or empty content is ignored, leaving any current card and its pending fade
        // untouched.
        if (TextUtil.isEmpty(content)) {
            return;
        }

        XHApplication.mMainHandler.removeCallbacks(mRunnable);
        if (!isShow) {
            show();
        }


        itemTitleTv.setText("老师回复");

        mLeavingMsgContentTv.setText(content);
        mPopLeavingMsgLl.setAlpha(1.0f);
        mPopLeavingMsgLl.setVisibility(View.VISIBLE);

        // Teacher replies stay 20000 ms before fading, ten times as long as the 2000 ms sent
        // confirmation.
        XHApplication.mMainHandler.postDelayed(mRunnable, 20000);

    }
}
