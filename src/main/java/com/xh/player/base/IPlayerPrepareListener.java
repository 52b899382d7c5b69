package com.xh.player.base;

/**
 * Called at the start of video preparation and again when it completes.
 */
public interface IPlayerPrepareListener {

    /**
     * 视频准备开始
     */
    void onPrepareStart();

    /**
     * 视频准备完成
     */
    void onPrepareComplete();

}
