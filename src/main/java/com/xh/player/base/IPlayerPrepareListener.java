package com.xh.player.base;

/**
 * Called at the start of video preparation, again when it completes, and when loading or playback
 * fails.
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

    /**
     * 视频加载或播放失败; does nothing unless overridden.
     */
    default void onPlayError(int code, String msg) {
    }

}
