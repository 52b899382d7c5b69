/*
 * Base class for playback status callbacks with empty default bodies, so a subclass overrides only
 * the start, progress or end events it needs.
 */
package com.xh.stusynplayer.stu.manager;

import com.xh.stusynplayer.stu.bean.MarkpointStuRes;

import java.util.List;

public abstract class OnPlayerPlayStatusListener {

    /**
     * 全局开始播放回调
     */
    public void doStartPlay(String taskId, List<MarkpointStuRes> markpointStuResList) {

    }

    /**
     * 进度改变回调
     */
    public void onProgressChanged(String taskId, int progress, boolean isPlaying) {

    }

    /**
     * 全局结束播放回调
     */
    public void doEndPlay(String taskId) {

    }
}
