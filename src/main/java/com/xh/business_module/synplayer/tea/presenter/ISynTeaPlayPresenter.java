/*
 * Declares the presenter contract for the teacher's synchronized courseware player: binding to an
 * IPlayerController, course setup, status and UI-state queries, speed changes sent to all or to
 * one student, and a destroy hook.
 */
package com.xh.business_module.synplayer.tea.presenter;

import android.content.Intent;

import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;

/**
 * 老师同步课件播放接口
 */
public interface ISynTeaPlayPresenter {
    void init(IPlayerController controller);

    void initCourse();

    String getWordGroupId();

    void startScreenShot(PlayerView playerView);

    void sendExplainState();

    void sendSingleStuState(int onSingleListenState);

    void sendSpeedToAll(float speed);

    /**
     * Targets a single student by numeric userId, unlike sendSpeedToAll.
     */
    void sendSpeedToStu(float speed, int userId);

    int getStatus();

    void setStatus(int status);

    boolean isStartSyn();

    void getIntent(Intent intent);

    void prePausePlayer();

    void onDestroy();

    boolean isQuickWriteShow();

    boolean isShowReading();

    boolean isShowExplain();

    int getCurrentProgress();

    boolean isLeavingMsgListShow();

    void handleStuLeavingMsg(String msg);
}
