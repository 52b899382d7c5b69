/*
 * Mirrors the student player's play or pause state onto the hand button. The constructor registers
 * the listener with StuPlayerStatusHelper, then marks the button as playing before any real report
 * arrives. Each report updates the button, broadcasts whether the sync header bar should show and
 * runs the refresh callback. clearAll removes the listener.
 */
package com.xh.hoverbtnstu.rule.smart;

import android.util.Log;

import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.common.util.ContextMessage;
import com.xh.hoverbtnstu.BtnLayout;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;

public class PlayStatusSmartRule {

    private static final String TAG = "PlayStatusOnlineRule";

    private BtnLayout mBtnLayout;

    private boolean mIsPlaying = true;
    private HandsBtnView mHandsBtnView;

    private Runnable mRefreshRunnable;

    public PlayStatusSmartRule(HandsBtnView handsBtnView, Runnable runnable) {
        mHandsBtnView = handsBtnView;
        mRefreshRunnable = runnable;
        // Field initializers run before the constructor body, so mOnPlayStatusListener is already
        // set when it is registered here.
        initListener();
        initView();
    }

    public void clearAll() {
        StuPlayerStatusHelper.getInstance().removePlayStatusListener(mOnPlayStatusListener);
    }

    private void initListener() {
        StuPlayerStatusHelper.getInstance().addPlayStatusListener(mOnPlayStatusListener);
    }

    private void initView() {
        setPlayStatus(mIsPlaying);
    }

    private void setPlayStatus(boolean isPlaying) {
        mIsPlaying = isPlaying;
        mHandsBtnView.setPlaying(isPlaying);
    }

    private StuPlayerStatusHelper.OnPlayStatusListener mOnPlayStatusListener = (isPlaying) -> {
        Log.d(TAG, "onStatus: isPlaying: " + isPlaying);
        setPlayStatus(isPlaying);

        //显示或隐藏同步顶部栏
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", !isPlaying);
        if (mRefreshRunnable != null) {
            mRefreshRunnable.run();
        }
    };
}
