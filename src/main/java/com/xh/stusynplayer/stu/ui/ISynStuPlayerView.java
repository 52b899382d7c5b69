package com.xh.stusynplayer.stu.ui;

import java.util.Map;

/**
 * View callbacks the synchronous student player presenter drives.
 */
public interface ISynStuPlayerView {
    /**
     * 结束同步
     * 1）退出操作
     * 2）同步过程中数据异常 如   不掉线 不切换 课件出现异常 强行退出
     */
    void finishSyn();

    /**
     * 需要执行 播放结束 ui修改操作
     */
    void playComplete();

    /**
     * 初始化第一步 获取宽高后 然后进行布局重绘
     * <p>
     * 原因：拿到宽高后 进行布局处理
     */
    void setArea();

    /**
     * Shows the given playback rate.
     */
    void setSpeed(float speed);

    /**
     * 设置进度条最大值
     *
     * @param max
     */
    void setSeekBarInfo(int max);

    /**
     * 更新进度条
     *
     * @param progress
     */
    void updatePlayerProgress(int progress);

    /**
     * 直播过程中显示rtc的状态
     */
    void setLeavingMsgStatus(boolean showLeaving, int showContentStatus);

    /**
     * 课件同步显示,播放开始 只会处理一次
     * 修改参数 并调用原有接口处理 显示隐藏问题
     *
     * @param firstSynStart
     */
    void setStartSyn(boolean firstSynStart);

    /**
     * Shows or hides the progress area.
     */
    void setProgressView(boolean show);

    /**
     * 收到 on 状态
     */
    void enableLeavingView();

    /**
     * 收到 off 状态
     */
    void unEnableLeavingView();

    /**
     * 课件下载成功 url 转化map
     *
     * @param videoUrlPathMap
     */
    void setVideoUrlPathMap(Map<String, String> videoUrlPathMap);

}
