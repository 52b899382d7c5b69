package com.xh.stusynplayer.stu.presenter;

import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.synplayer.bean.SynPlayerBean;
import com.xh.player.presenter.IPlayerController;

/**
 * Presenter for the student synchronous player; init supplies the session bean and the player
 * controller it drives.
 */
public interface ISynStuPlayerPresenter {
    void init(SynchronousBean synchronousBean, IPlayerController playerController);

    /**
     * 初始化时 设置rtc 播放暂停等状态 监听
     */
    void setControllerListener();

    /**
     * Replaces the session data with a new synchronous bean.
     */
    void resetData(SynchronousBean synchronousBean);

    /**
     * 1 对于学生是否处于直播互动中 做出处理， 心跳接口是否需要
     * 2 显示   网络状态   流畅连接模糊断开
     * 3 音频 是否 播放
     * 4 接受老师动态网络配置信息
     * 5 接收老师提示消息
     * @param synPlayerBean
     */
    void receiveStatusInfo(SynPlayerBean synPlayerBean);

    /**
     * 直播 和 播放状态 处理     暂停播放的同时 哪些需要暂停 哪些需要继续
     * @param synPlayerBean
     * @param status
     *              正常                 1
     *              禁言                 2
     *              流畅连接             3
     *              模糊连接             4
     *              断开连接             5
     *              举手 暂停播放        6
     *              举手 恢复播放        7
     *
     *              提示消息提示超时  8
     */
    void liveAndPlayerStatus(SynPlayerBean synPlayerBean, int status);

    /**
     * Releases what the presenter holds when the player screen goes away.
     */
    void onDestroy();

    /**
     * 上线通知接口访问
     */
    void sendOnLineNotification();
    /**
     * 设置播放速度
     */
    void setPlayerSpeed(String speedVersion);

    /**
     * 播放器离场
     */
    void buryLeavingMsgEvent();

}
