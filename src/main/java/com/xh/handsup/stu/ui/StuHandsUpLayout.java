/*
 * Shows and hides the student hand-raise overlay on the current activity and reacts to hand-raise
 * status events. show() first runs hide(), then inflates a new layout, registers itself with
 * OnHandsUpStatusHelper and adds the view at HIGH level. hide() notifies any stored cancel
 * listener, unregisters, and detaches the view. When the helper reports a hand-raise click, the
 * revoke button appears and its ring starts; tapping it cancels, reopens a new overlay, and
 * forwards the click to the outside listener.
 */
package com.xh.handsup.stu.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.handsup_module.R;

import frame.utils.ViewUtil;

/**
 * Desc: 学生举手View
 */
public class StuHandsUpLayout extends OnHandsUpStatusHelper.OnHandsUpStatusListener implements View.OnClickListener {
    private static String TAG = "StuHandsUpLayout";
    private View mContentView;
    /**
     * Set by onHandsUpClick; while it is non-null, every hide() call tells the upstream side that
     * the hand-raise has ended.
     */
    private OnHandsUpStatusHelper.OnHandsUpCancleListener mHandsUpCancleListener;
    private LinearLayout llHandsUp;
    private RevokeHandsView mRevokeHandsView;
    private View.OnClickListener listener;

    public void show() {
        HLog.d(TAG, "显示 StuHandsUpLayout");
        hide();
        init();
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // With no current activity the new view stays detached, but this listener is still
        // registered by init().
        if (activity == null) {
            return;
        }
        ViewUtil.addView((ViewGroup) activity.getContentView(), mContentView, ViewUtil.ViewLevel.HIGH);
    }

    private void init() {
        // The layout is inflated again on each show with no parent, so its RevokeHandsView starts
        // with fresh angles.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.stu_hands_up_layout, null);
        findView();
        // hide() has just removed this listener, so each show adds it back once.
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(this);
    }

    /**
     * 初始化绑定控件
     */
    private void findView() {
        llHandsUp = mContentView.findViewById(R.id.ll_hands_up);
        mRevokeHandsView = mContentView.findViewById(R.id.rhv);
        llHandsUp.setOnClickListener(this);
    }

    public void hide() {
        HLog.d(TAG, "举手界面隐藏!");
        // 主动关闭时需要通知上游举手被关闭
        if (mHandsUpCancleListener != null) {
            mHandsUpCancleListener.onHandsUpCancel();
        }
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(this);
        ViewUtil.removeFromParent(mContentView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_hands_up) { // 取消举手
            // Repeated taps caught by the quick-click guard are dropped before any cancel is sent.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            HLog.d(TAG, "点击取消举手");
            // The cancel listener is cleared after notifying, because openHandsUp() later calls
            // show() and show() calls hide().
            if (mHandsUpCancleListener != null) {
                mHandsUpCancleListener.onHandsUpCancel();
                mHandsUpCancleListener = null;
            }
            openHandsUp();
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    /**
     * 学生举手
     */
    public void handsUp() {
        // Uses views bound in findView, so show() must have run at least once before this is
        // called.
        llHandsUp.setVisibility(View.VISIBLE);
        mRevokeHandsView.start();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭举手界面
     */
    public void closeHandsUp() {
        // The hide is posted through ViewHandler.runOnMain so that callers on other threads can
        // close the overlay.
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    /**
     * 打开举手界面
     */
    public void openHandsUp() {
        // show() is posted to the main thread, so the new overlay replaces the old one after the
        // current click handling finishes.
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    /**
     * 举手被点击显示取消举手按钮，收到通麦关闭
     */
    @Override
    public void onHandsUpClick(OnHandsUpStatusHelper.OnHandsUpCancleListener listener) {
        handsUp();
        this.mHandsUpCancleListener = listener;
    }
}
