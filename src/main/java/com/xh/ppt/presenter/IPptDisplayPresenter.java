/*
 * Defines the presenter for PPT display. Its method groups cover page and handwriting sync,
 * screenshot task creation, short-call handling, tool helpers and the media timeline.
 * PptDisplayModel calls back into it through callBackCreateImageTask and callBackHasError once an
 * image task finishes. Many sync methods take untyped Object data.
 */
package com.xh.ppt.presenter;

import android.view.View;

import com.xh.business_module.db.TaskDetail;
import com.xh.comm.bean.channel.Ma;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.Vector;

/**
 * <p>
 * 投屏Presenter
 * <p/>
 */

public interface IPptDisplayPresenter extends IBasePresenter {

    /*********************ppt显示业务方法*******************************/

    void setIntentData(String userName, String mClassRoomId, String mRoomId, String mCourseId
            , int mJsMediaId, boolean mIsTeacher, String mBasePath);

    /**
     * Like the handwriting methods below, this takes an untyped Object, so each implementation
     * must cast to the payload type it expects.
     */
    void pageVideoAudioChange(Object data);

    void handWritingAll(Object data);

    void handWritingIncrement(Object data);

    void handWritingGraphic(Object data);

    void handWritingRecovery(Object data);

    /**
     * 解锁锁定，学生点击锁定学生答案按钮
     */
    void pptLockOper();

    void recoverPptStatus();

    void baseSendSynchronous(String data);

    /**
     * 发送同步设置
     */
    void stuToolBarSyncOper();

    void savePptProgress();

    void pageChange(Object data);

    void onPageLoadedExecute(boolean state, boolean isFullscreen);

    void sendCurrentTimeLine(int jsMediaId, int mediaType, int currentPage, boolean isFullscreen, long totalTime, boolean currentTime);

    void onHandPressBack();

    void getPageOnloadGetSync();

    void studentEnter(Object data);

    void recoveryProgress();

    void draftOper(boolean show);

    void onSaveGeometry(String content, boolean isExec);

    void setFullscreen(boolean isFullscreen);

    /**
     * 退出时清空所有批注
     */
    void clearAllNote();

    /**
     * 首次进入获取同步数据
     */
    void studentGetSyncData(Object data);

    void updateNewPageHandWriting(Object data);

    /**************************ppt截屏相关方法****************************/

    void screenShotCreateTask(View view, int value);

    /**
     * Called by PptDisplayModel with the TaskDetail returned when image-task creation succeeds.
     */
    void callBackCreateImageTask(TaskDetail taskDetail);

    void createTaskSuccess(TaskDetail taskDetail);

    /**
     * Called by PptDisplayModel when image-task creation fails, with the reason code and message
     * from CreateTaskHelper.
     */
    void callBackHasError(int reasonCode, String msg);
    /**********************短调业务相关方法**********************************/

    void onlyHandWriting(Object data);

    void teaToolBarPrepareOper();

    void stuToolBarInit();

    /*************************一些工具方法****************************/

    void updateLockStatus(Object data);

    /**
     * 处理断网时方法
     */
    void exitPptConnFaild(final boolean isClickTips);

    void onPresenterDestory();

    /**
     * 清空同步信息
     */
    void clearPptSyncStatus(boolean isExitClassMit);

    void sendOnLineNotification(String streamId);

    void recoverNoteCache(Object data);

    /*******************时间轴相关业务*****************************/

    void startSync();

    /**
     * Unlike baseSendMediaTimeLine, this takes the current time as a double and adds a total time;
     * the fullscreen flag is not a parameter.
     */
    void sendMediaTimeLineExactly(int jsMediaId, int mediaType, double currentTime, int currentPage, long totalTime, int status);

    void baseSendMediaTimeLine(int jsMediaId, int mediaType, int currentPage, int status, long currentTime, boolean isFullscreen);

    void sendFullScreen(boolean isFullScreen);

    /**
     * 处理本地点数据变化
     */
    void onLocalDataChanged(Vector<Ma> localdata);
}
