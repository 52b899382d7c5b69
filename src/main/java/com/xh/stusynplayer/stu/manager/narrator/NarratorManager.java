/*
 * Builds and wires the narration parts for one list of mark points. Aside commands from
 * NarratorIMMHelper go to NarratorPlayHelper, and playback progress reported through
 * DotStatusListener goes to AudioDownloadHelpter, which fetches audio for the points ahead.
 * clear() releases all three together.
 */
package com.xh.stusynplayer.stu.manager.narrator;

import com.xh.calendar_sed.bean.AsideStatusBean;
import com.xh.stusynplayer.stu.bean.MarkpointStuRes;

import java.util.List;

public class NarratorManager {
    private List<MarkpointStuRes> dotList;
    String taskId;
    NarratorPlayHelper mNarratorPlayHelper;
    NarratorIMMHelper mNarratorIMMHelper;

    AudioDownloadHelpter mAudioDownloadHelpter;

    public NarratorManager(List<MarkpointStuRes> dotList, String taskId) {
        this.dotList = dotList;
        this.taskId = taskId;
        // The play helper is built before the IMM helper registers its listeners, because an
        // incoming aside message calls mNarratorPlayHelper right away.
        mNarratorPlayHelper = new NarratorPlayHelper(dotList);
        mNarratorIMMHelper = new NarratorIMMHelper(taskId, mOnLaunchListener);
        mNarratorPlayHelper.setPlayStateListener(mPlayStateListener);
        // Constructing the downloader starts its thread, which begins polling dotList at once.
        mAudioDownloadHelpter = new AudioDownloadHelpter(dotList);
    }

    NarratorIMMHelper.OnLaunchListener mOnLaunchListener = new NarratorIMMHelper.OnLaunchListener() {
        @Override
        public void onLaunch(AsideStatusBean asideStatusBean) {
            mNarratorPlayHelper.startPlay(asideStatusBean);
        }

        @Override
        public void closeAside() {
            if (mNarratorPlayHelper != null) {
                mNarratorPlayHelper.stopPlayer();
            }

        }
    };

    /**
     * 播放器回调
     */
    NarratorPlayHelper.PlayStateListener mPlayStateListener = new NarratorPlayHelper.PlayStateListener() {
        @Override
        public void onVolumeCallback(int vol) {

        }
    };

    /**
     * Whatever tracks playback calls this listener's onCurrentProgress, which keeps the
     * downloader's look-ahead window in step with playback.
     */
    public DotStatusListener getDotStatusListener() {
        return mDotStatusListener;
    }

    /**
     * 每个节点的变化的回调,回调过来的时候处理当前进度,查找是否到了可以去下载的状态了
     */
    DotStatusListener mDotStatusListener = new DotStatusListener() {
        @Override
        public void onCurrentProgress(long offset) {
            mAudioDownloadHelpter.setCurrentProgress(offset);
        }
    };

    public void clear() {
        mNarratorPlayHelper.clear();
        mNarratorIMMHelper.clear();
        mAudioDownloadHelpter.clear();
    }

    public interface DotStatusListener {
        void onCurrentProgress(long offset);
    }
}
