package com.xh.player.base;

/**
 * 播放状态监听
 *
 */
public interface IPlayStatusChangeListener {
    /**
     * 播放状态
     *
     * @param status 播放状态
     */
    void onStatusChange(int status);
}
