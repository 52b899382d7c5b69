package com.xh.player.base;

/**
 * 视频播放进度监听
 */
public interface IPlayerProgressChangeListener {
    /**
     * 播放变化
     */
    void onProgressChange(int current);

    /**
     * 播放完成
     */
    void onPlayComplete();

}
