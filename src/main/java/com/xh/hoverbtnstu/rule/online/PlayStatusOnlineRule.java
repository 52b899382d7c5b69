/*
 * Keeps the hand, message and crop buttons in step with the student player's play state. The
 * constructor registers a listener with the StuPlayerStatusHelper singleton and then pushes the
 * starting value to all three buttons. Each later callback pushes the new value again, broadcasts
 * a head-bar flag and runs the refresh callback. clearAll has to be called to unregister the
 * listener.
 */
package com.xh.hoverbtnstu.rule.online;

import android.util.Log;

import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.common.util.ContextMessage;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;

/**
 * 更新按钮类型相关规则
 *
 */

public class PlayStatusOnlineRule {

    private static final String TAG = "PlayStatusOnlineRule";
    /**
     * Starts as true, so the buttons begin in the playing state until the helper reports a change.
     */
    private boolean mIsPlaying=true;
    private HandsBtnView mHandsBtnView;
    private MessageBtnView mMessageBtnView;
    private CropBtnView mCropBtnView;
    private Runnable mRefreshRunnable;

    public PlayStatusOnlineRule(CropBtnView cropBtnView, HandsBtnView handsBtnView, MessageBtnView messageBtnView
            , Runnable refreshRunnable) {
        this.mCropBtnView = cropBtnView;
        this.mHandsBtnView = handsBtnView;
        this.mMessageBtnView = messageBtnView;
        this.mRefreshRunnable = refreshRunnable;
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
        this.mIsPlaying = isPlaying;
        mHandsBtnView.setPlaying(mIsPlaying);
        mMessageBtnView.setPlaying(mIsPlaying);
        mCropBtnView.setPlaying(mIsPlaying);
    }

    /**
     * The buttons get the new state before the refresh runnable runs, so the refresh sees updated
     * buttons. The broadcast value is the negation of isPlaying: a pause sends true and playing
     * sends false.
     */
    private StuPlayerStatusHelper.OnPlayStatusListener mOnPlayStatusListener = (isPlaying) -> {
        Log.d(TAG, "onStatus: isPlaying: " + isPlaying);
        setPlayStatus(isPlaying);
        //手动隐藏掉同屏提示条
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", isPlaying == false);
        if (mRefreshRunnable != null) {
            mRefreshRunnable.run();
        }
    };
}
