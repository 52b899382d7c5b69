/*
 * Declares the calls a playback view makes on its presenter. It covers loading a courseware file,
 * optionally with a separate audio file, and starting playback from the beginning or from a
 * millisecond position, pausing and resuming. It also sets speed, volume and display options such
 * as full-screen slides, scrolling and pen-mark visibility, and registers listeners for status,
 * progress, rendering and preparation. It queries duration, current status, rendering state and
 * course size.
 */
package com.xh.player.presenter;

import com.xh.player.audio.PlayerManagerFactory;
import com.xh.player.base.IPlayStatusChangeListener;
import com.xh.player.base.IPlayerOnRenderingListener;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;

import java.util.Map;

/**
 * 播放View调用Presenter的接口
 */
public interface IPlayerController {
    /**
     * 开始播放。
     */
    void startPlayer();

    /**
     * 从指定位置时间（ms）开始播放。
     */
    void startPlayer(int position);

    /**
     * 恢复播放。
     */
    void resumePlayer();

    /**
     * 暂停播放。
     */
    void pausePlayer();

    /**
     * 暂停播放。
     */
    void pausePlayer(int visible);

    /**
     * 初始化课件
     *
     * @param filePath
     */
    void initCourse(final String filePath);

    /**
     * 初始化课件
     *
     * @param filePath
     */
    void initCourse(final String filePath, String audioFilePath);

    /**
     * 设置播放倍速
     *
     * @param speed
     */
    void setSpeed(float speed);

    /**
     * 设置音量
     *
     * @param volume
     */
    void setVolume(float volume);

    /**
     * 设置PPT是否始终全屏
     */
    void setPptAllWaysFullScreen(boolean isPptAllWaysFullScreen);

    /**
     * 设置播放器类型
     *
     * @param type
     */
    void setPlayerType(PlayerManagerFactory.Type type);

    /**
     * Each of these setters hands the presenter one callback object; how many listeners of a kind
     * can be held at once is up to the implementation.
     */
    void setPlayStatusChangeListener(IPlayStatusChangeListener playStatusChangeListener);

    void setPlayerProgressChangeCallBack(IPlayerProgressChangeListener iPlayerProgressChangeListener);

    void setPlayerOnRenderingListener(IPlayerOnRenderingListener iRenderListener);

    int getDuration();

    void setPlayerPrepareCallBack(IPlayerPrepareListener iPlayerPrepareCallBack);

    String getAudioAmplitudeFile();

    void setVideoUrlPathMap(Map<String, String> videoUrlPathMap);

    /**
     * 返回当前的播放状态
     *
     * @return
     */
    int getCurrentStatus();

    /**
     * 设置是否允许滚动
     *
     * @param scrollEnable
     */
    void setScrollEnable(boolean scrollEnable);

    void setHidePenMark(boolean hidePenMark);

    boolean isInRendering();

    int[] getCourseWidthHeight();
}
