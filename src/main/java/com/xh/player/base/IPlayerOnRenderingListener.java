package com.xh.player.base;

/**
 * 视频渲染监听
 */
public interface IPlayerOnRenderingListener {
    /**
     * 开始渲染
     */
    void onStartRending();

    /**
     * 结束渲染
     */
    void onStopRending();
}
