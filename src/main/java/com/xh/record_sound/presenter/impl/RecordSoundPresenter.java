/*
 * The shared base presenter for the student and teacher record-sound screens. On attach it creates
 * an audio player manager, and the pause and start methods delegate to that manager. The task id
 * stored here is read by the subclasses when they build socket messages.
 */
package com.xh.record_sound.presenter.impl;

import com.xh.comm.AudioPlayerManager;
import com.xh.common.util.DateUtils;
import com.xh.record_sound.ui.IRecordSoundView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class RecordSoundPresenter<T extends IRecordSoundView> extends XhBasePresenter<T> {
    private AudioPlayerManager mAudioTrackPlayerManager;
    String taskId = null;

    public AudioPlayerManager getAudioTrackPlayerManager() {
        return mAudioTrackPlayerManager;
    }

    @Override
    public void attach(T view) {
        super.attach(view);
        // A new manager is created on every attach. pausePlayer and startPlayer therefore need
        // attach to have run first, because before that the field is null.
        mAudioTrackPlayerManager = new AudioPlayerManager();
    }

    public boolean mViewIsNull() {
        return null == mView;
    }

    public String getTimeString(int currentTime) {
        return DateUtils.second2Time(currentTime);
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        mAudioTrackPlayerManager.pauseMediaPlayer();
    }

    /**
     * 开始播放
     */
    public void startPlayer() {
        mAudioTrackPlayerManager.startMediaPlayer();
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
