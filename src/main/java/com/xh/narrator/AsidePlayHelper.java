/*
 * Plays downloaded aside audio one clip at a time. startPlay uses AsideDownloadHelpter's index map
 * and file naming to check that the finished file exists. It then adds the first bean with the
 * same asideId to mAsideLinkedList and tries to play it. play starts the player only when nothing
 * is playing; the completion callback removes the head, which is the aside just played, and plays
 * the next one. The player's volume frames are passed on to an optional PlayStateListener.
 */
package com.xh.narrator;

import android.os.Build;
import android.text.TextUtils;

import com.xh.common.log.HLog;
import com.xh.narrator.bean.AsidePlayStatusBean;
import com.xh.narrator.bean.ClassroomAsideDetailBean;
import com.xh.player.audio.IPlayerManager;
import com.xh.player.audio.PlayerManagerFactory;

import java.util.LinkedList;
import java.util.List;

public class AsidePlayHelper implements IPlayerManager.PlayProgressCallBack, IPlayerManager.FrameVolumeCallBack {
    private String TAG = AsidePlayHelper.class.getSimpleName();
    List<ClassroomAsideDetailBean> data;
    IPlayerManager mIPlayerManager;
    private boolean isPlaying;

    public AsidePlayHelper(List<ClassroomAsideDetailBean> data) {
        this.data = data;
        // The helper is its own progress and volume callback, so playback completion is what moves
        // the queue forward.
        mIPlayerManager = new PlayerManagerFactory().create();
        mIPlayerManager.setFrameVolumeCallback(this);
        mIPlayerManager.setVolume(6);
        mIPlayerManager.setCallBack(this);
    }

    /**
     * The head is the aside playing now; later entries wait for the completion callback.
     */
    private LinkedList<ClassroomAsideDetailBean> mAsideLinkedList = new LinkedList<>();

    public void startPlay(AsidePlayStatusBean mAsideBean) {
        HLog.d(TAG, "startPlay");
        if (data == null) {
            return;
        }
        HLog.d(TAG, "处理旁白消息 ClassroomAsideDetailBean：" + mAsideBean.toString());
        // getIndex needs AsideDownloadHelpter to have registered this task type first.
        if (!AsideDownloadHelpter.checkFileDownload(AsideDownloadHelpter.getIndex(mAsideBean.getTaskType()), mAsideBean.getAsideUrl())) {
            HLog.d(TAG, "旁白文件未找到  index：" + mAsideBean.getAsideId());
            return;
        }
        HLog.d(TAG, "开始查找旁白");
        for (ClassroomAsideDetailBean asideDetailBean : data) {
            if (TextUtils.equals(asideDetailBean.getAsideId(), mAsideBean.getAsideId())) {//只取第一条匹配的旁白
                // For example, while A plays, B arrives and the queue becomes [A, B], but play(B)
                // returns at once; when A completes, poll leaves [B] and B starts.
                mAsideLinkedList.add(asideDetailBean);
                play(asideDetailBean);
                break;
            }
        }
    }

    private void handleAside(ClassroomAsideDetailBean mPlayingTaskAside) {
        // The player is given the file path only on API 19 and up; below that only the seek and
        // start calls run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            HLog.d(TAG, "播放旁白 path:" + AsideDownloadHelpter.getSuccessFileName(AsideDownloadHelpter.getIndex(mPlayingTaskAside.getTaskType()), mPlayingTaskAside.getAsideUrl()));
            mIPlayerManager.initMediaPlayer(AsideDownloadHelpter.getSuccessFileName(AsideDownloadHelpter.getIndex(mPlayingTaskAside.getTaskType()), mPlayingTaskAside.getAsideUrl()));
        }
        mIPlayerManager.seekToProgress(0);
        mIPlayerManager.startMediaPlayer();
    }

    public void clear() {
        mIPlayerManager.pauseMediaPlayer();
        mIPlayerManager.releaseMediaPlayer();
    }

    @Override
    public void onProgressChange(int progress) {

    }

    @Override
    public void onCourseAudioPlayCompleted() {
        // Removes the finished aside, then clears isPlaying so that play does not skip the next
        // one.
        mAsideLinkedList.poll();
        HLog.d(TAG, "播放旁白完成 listSize: " + mAsideLinkedList.size());
        isPlaying = false;
        mIPlayerManager.pauseMediaPlayer();
        if (!mAsideLinkedList.isEmpty()) {
            play(mAsideLinkedList.peek());
        }
    }

    private void play(ClassroomAsideDetailBean asideDetailBean) {
        HLog.d(TAG, "播放旁白：isPlaying:" + isPlaying + "asideId:" + asideDetailBean.getAsideId());
        if (!isPlaying) {
            isPlaying = true;
            handleAside(asideDetailBean);
        }
    }


    PlayStateListener mPlayStateListener;

    public void setPlayStateListener(PlayStateListener playStateListener) {
        mPlayStateListener = playStateListener;
    }

    @Override
    public void onVolumeCallback(int volumeFrame) {
        if (mPlayStateListener != null) {
            mPlayStateListener.onVolumeCallback(volumeFrame);
        }
    }

    public interface PlayStateListener {
        void onVolumeCallback(int volumeFrame);
    }

    /**
     * Emptying the queue and resetting isPlaying lets the next startPlay begin playback at once.
     */
    public void stopPlay() {
        if (mIPlayerManager != null) {
            HLog.d(TAG, "关闭任务旁白");
            mAsideLinkedList.clear();
            mIPlayerManager.pauseMediaPlayer();
            isPlaying = false;
        }
    }
}
