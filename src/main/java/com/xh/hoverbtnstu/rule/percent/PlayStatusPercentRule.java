/*
 * Pushes the player's playing or paused state to the crop, doubt, happy, message, split and emoji
 * views. The constructor registers a listener with StuPlayerStatusHelper and then applies the
 * default of playing. Each later callback re-applies the state, broadcasts whether the sync head
 * bar should be shown, and runs the refresh callback. clearAll removes the listener.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.util.Log;

import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.common.util.ContextMessage;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.hoverbtnstu.view.btn.DoubtBtnView;
import com.xh.hoverbtnstu.view.btn.EmojiBtnView;
import com.xh.hoverbtnstu.view.btn.HappyBtnView;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;
import com.xh.hoverbtnstu.view.btn.SplitView;

public class PlayStatusPercentRule {
    private static final String TAG = "PlayStatusRule";
    private CropBtnView mCropBtnView;
    private DoubtBtnView mDoubtBtnView;
    private HappyBtnView mHappyBtnView;
    private EmojiBtnView mEmojiBtnView;
    private MessageBtnView mMessageBtnView;
    private Runnable mRefreshRunnable;
    private SplitView mSplitView;

    public PlayStatusPercentRule(CropBtnView cropBtnView, DoubtBtnView doubtBtnView,
                                 HappyBtnView happyBtnView, EmojiBtnView emojiBtnView,
                                 MessageBtnView messageBtnView, SplitView splitView,
                                 Runnable refreshRunnable) {
        this.mCropBtnView = cropBtnView;
        this.mDoubtBtnView = doubtBtnView;
        this.mHappyBtnView = happyBtnView;
        this.mEmojiBtnView = emojiBtnView;
        this.mMessageBtnView = messageBtnView;
        this.mSplitView = splitView;
        this.mRefreshRunnable = refreshRunnable;
        initListener();
        // The listener is registered before the default is applied; the default push does not run
        // the refresh callback or send the head-bar message.
        initView();
    }

    public void clearAll() {
        StuPlayerStatusHelper.getInstance().removePlayStatusListener(mOnPlayStatusListener);
    }

    private void initListener() {
        StuPlayerStatusHelper.getInstance().addPlayStatusListener(mOnPlayStatusListener);

    }

    private void initView() {
        // mIsPlaying is declared below, but its initializer runs before the constructor body, so
        // this applies true.
        setPlayStatus(mIsPlaying);
    }

    private boolean mIsPlaying = true;//是否正在播放


    /**
     * Stores the state and then sends it to the six views in a fixed order.
     */
    private void setPlayStatus(boolean isPlay) {
        this.mIsPlaying = isPlay;
        mCropBtnView.setPlaying(isPlay);
        mDoubtBtnView.setPlaying(isPlay);
        mHappyBtnView.setPlaying(isPlay);
        mMessageBtnView.setPlaying(isPlay);
        mSplitView.setPlaying(isPlay);
        mEmojiBtnView.setPlaying(isPlay);
    }

    //是否正在播放
    private StuPlayerStatusHelper.OnPlayStatusListener mOnPlayStatusListener = isPlaying -> {
        Log.d(TAG, "onStatus: isPlaying: " + isPlaying);
        // Views are updated first. The broadcast that follows sends the negation, so
        // isPlaying=false sends true and the sync head bar is shown.
        setPlayStatus(isPlaying);
        //控制【同步状态】的隐藏
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", !isPlaying);
        // Refresh runs last, after the views and the head-bar message already reflect the new
        // state.
        if (mRefreshRunnable != null) {
            mRefreshRunnable.run();
        }
    };

}
