/*
 * Plays downloaded narration audio in response to aside commands. startPlay finds the mark point
 * and aside named by an AsideStatusBean. checkAsideList keeps a queue whose head is the aside the
 * player works on, and handleAside plays the head's downloaded file from the command's offset or
 * pauses it. When a file finishes or is missing, onCourseAudioPlayCompleted drops the head and
 * starts the next queued aside.
 */
package com.xh.stusynplayer.stu.manager.narrator;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.xh.common.log.HLog;
import com.xh.player.audio.IPlayerManager;
import com.xh.player.audio.PlayerManagerFactory;
import com.xh.calendar_sed.bean.AsideStatusBean;
import com.xh.stusynplayer.stu.bean.MarkAside;
import com.xh.stusynplayer.stu.bean.MarkpointStuRes;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 旁白播放器
 * 1. 查找到对应的旁白
 * 2. 加入到播放队列中去 , 判断是不是已经存在播放队列中去了
 * 3. 判断有没有存在, 如果存在,将其移到头部
 * 4. 未移到头部,则判断是否正在播放,若没有播放,播放
 */
public class NarratorPlayHelper implements IPlayerManager.PlayProgressCallBack, IPlayerManager.FrameVolumeCallBack {
    private String TAG = NarratorPlayHelper.class.getSimpleName();
    private boolean isPlaying;
    IPlayerManager mIPlayerManager;
    PlayStateListener mPlayStateListener;
    List<MarkpointStuRes> data;
    /**
     * The head is the aside currently playing or paused. Each entry keeps the command bean it
     * arrived with, and that bean's offset is used when the entry is started later.
     */
    private LinkedList<Pair<MarkAside, AsideStatusBean>> mAsideLinkedList = new LinkedList<>();

    public NarratorPlayHelper(List<MarkpointStuRes> data) {
        this.data = data;
        mIPlayerManager = new PlayerManagerFactory().create();
        mIPlayerManager.setFrameVolumeCallback(this);
        mIPlayerManager.setVolume(6.0F);
        mIPlayerManager.setCallBack(this);
    }

    /**
     * Only the first mark point whose id matches is examined. If its event type equals the
     * command's aside type, type 3 selects the attachment asides and any other type the node
     * asides. Otherwise, type 3 on a point with attachment resources selects the attachment
     * asides, and type 101 on a point with a rest selects the rest asides. Any other case plays
     * nothing.
     */
    public void startPlay(AsideStatusBean bean) {
        if (data == null) {
            return;
        }
        HLog.d(TAG, "开始查找旁白");
        for (MarkpointStuRes markpointStuRes : data) {
            if (TextUtils.equals(markpointStuRes.getCwpMarkpointId(), bean.getCwpMarkpointId())) {
                int eventType = bean.getAsideType();
                if (markpointStuRes.getEventType() == eventType) {
                    List<MarkAside> mCwpMarkAsidesList = eventType == 3 ? markpointStuRes.getCwpMarkAttacthmentAsides() : markpointStuRes.getCwpMarkAsides();
                    findAside(bean, mCwpMarkAsidesList);
                    break;
                }

                boolean hasVideo = markpointStuRes.getCwpMarkAttacthmentResList() != null && markpointStuRes.getCwpMarkAttacthmentResList().size() > 0;
                if (hasVideo && eventType == 3) {
                    List<MarkAside> mCwpMarkAttacthmentAsidesList = markpointStuRes.getCwpMarkAttacthmentAsides();
                    findAside(bean, mCwpMarkAttacthmentAsidesList);
                    break;
                }
                if (markpointStuRes.isHasRest() && eventType == 101) {
                    List<MarkAside> markRestAsides = markpointStuRes.getCwpMarkRestAsides();
                    findAside(bean, markRestAsides);
                }
                break;
            }
        }
    }

    /**
     * Matches by aside id, so a command whose id is not in the chosen list is ignored.
     */
    private void findAside(AsideStatusBean bean, List<MarkAside> mCwpMarkAsidesList) {
        if (mCwpMarkAsidesList != null) {
            for (MarkAside mCwpMarkAside : mCwpMarkAsidesList) {
                if (TextUtils.equals(mCwpMarkAside.getAsideId(), bean.getAsideId())) {
                    checkAsideList(mCwpMarkAside, bean);
                    break;
                }
            }
        }
    }

    /**
     * A command for an aside already queued replaces that entry, moves it to the head and is
     * applied at once, even while something plays. A new aside is appended and starts only if the
     * player is idle. Example: with queue [A, B] and A playing, a play command for B gives [B, A]
     * and starts B; when B completes it is polled, and A restarts with the bean stored when A was
     * queued.
     */
    private void checkAsideList(MarkAside markAside, AsideStatusBean bean) {
        Iterator<Pair<MarkAside, AsideStatusBean>> iterator = mAsideLinkedList.iterator();
        Pair<MarkAside, AsideStatusBean> existPair = null;
        while (iterator.hasNext()) {
            Pair<MarkAside, AsideStatusBean> markAsideStatusDataPair = iterator.next();
            if (TextUtils.equals(markAsideStatusDataPair.first.getAsideId(), markAside.getAsideId())) {
                existPair = new Pair<>(markAside, bean);
                iterator.remove();
                mAsideLinkedList.addFirst(existPair);
                handleAside(markAside, bean);
                break;
            }
        }
        if (existPair == null) {
            Pair<MarkAside, AsideStatusBean> pair = new Pair<>(markAside, bean);
            mAsideLinkedList.add(pair);
            play(markAside, bean);
        }
    }

    /**
     * The isPlaying guard keeps a newly appended aside from cutting off the one at the head.
     */
    private void play(MarkAside markAside, AsideStatusBean dotStatusData) {
        if (!isPlaying) {
            isPlaying = true;
            handleAside(markAside, dotStatusData);
        }
    }

    private void handleAside(MarkAside markAside, AsideStatusBean dotStatusData) {
        HLog.d(TAG, "处理旁白消息 markAside：" + markAside.toString());
        // A missing file is skipped as if it had finished, so isPlaying is cleared and the next
        // queued aside plays.
        if (dotStatusData.isPlay()) {//处理播放
            // The file is looked up by the command's mark point id and the aside url, the same key
            // AudioDownloadHelpter uses when saving.
            boolean exist = AudioDownloadHelpter.checkFileDownload(dotStatusData.getCwpMarkpointId(), markAside.getAsideUrl());
            if (exist) {
                mIPlayerManager.initMediaPlayer(AudioDownloadHelpter.getSuccessFileName(dotStatusData.getCwpMarkpointId(), markAside.getAsideUrl()));
                mIPlayerManager.seekToProgress(dotStatusData.getOffset());
                mIPlayerManager.startMediaPlayer();
                isPlaying = true;
                HLog.d(TAG, "处理旁白消息 开始播放");
            } else {
                HLog.d(TAG, "旁白文件未找到  asideId：" + markAside.getAsideId());
                onCourseAudioPlayCompleted();
            }
        } else {//暂停
            // Pausing clears isPlaying and leaves the aside in the queue.
            isPlaying = false;
            mIPlayerManager.pauseMediaPlayer();
            HLog.d(TAG, "处理旁白消息 暂停播放");
        }

    }

    public void clear() {
        mIPlayerManager.releaseMediaPlayer();
    }

    @Override
    public void onCourseAudioPlayCompleted() {
        mAsideLinkedList.poll();
        isPlaying = false;
        mIPlayerManager.pauseMediaPlayer();
        mIPlayerManager.seekToProgress(0);
        if (!mAsideLinkedList.isEmpty()) {
            Pair<MarkAside, AsideStatusBean> pair = mAsideLinkedList.peek();
            play(pair.first, pair.second);
        }
        HLog.d(TAG, "播放完成");
    }

    @Override
    public void onProgressChange(int progress) {

    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        mPlayStateListener = playStateListener;
    }

    public interface PlayStateListener {
        void onVolumeCallback(int db);
    }

    /**
     * Forwards the player's volume level to the listener given to setPlayStateListener, if one is
     * set.
     */
    @Override
    public void onVolumeCallback(int db) {
        if (mPlayStateListener != null) {
            mPlayStateListener.onVolumeCallback(db);
        }
    }

    /**
     * 处理关闭旁白指令
     */
    public void stopPlayer() {
        // Empties the whole queue, so nothing resumes until a new play command arrives.
        if (mIPlayerManager != null) {
            HLog.d(TAG, "关闭旁白");
            mIPlayerManager.pauseMediaPlayer();
            mAsideLinkedList.clear();
            isPlaying = false;
        }
    }
}
