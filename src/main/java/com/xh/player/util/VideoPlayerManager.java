/*
 * Keeps one floating video view per URL and moves each view between two containers: the top one
 * holds views being placed or dragged, and the bottom one holds placed views. init must run before
 * views are added, because creation and placement read the context and both containers. In edit
 * mode, a long press lifts a view into the top container and pauses it. The view's set or delete
 * action then returns it to the bottom container or drops it. Each view's play, pause and volume
 * events are forwarded to OnVideoActionListener when recording is enabled. mCurrentUrl tracks the
 * playing URL, and stored volumes are reapplied on every resume.
 */
package com.xh.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.player.widget.CwpFloatingVideoView;
import com.xh.player.widget.XhExoVideoPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the long-click listener only for views set up while in edit mode.
 */
public class VideoPlayerManager implements View.OnLongClickListener {

    /**
     * onInsert, onStart, onPause and onVolumeChanged fire only when the view has recording
     * enabled. onDelete fires from a long press, and onDeleteConfirmed fires whenever a view is
     * deleted.
     */
    public interface OnVideoActionListener {
        void onInsert(String url, String localUrl, int x, int y, int width, int height, Bitmap bitmap);
        void onDelete(String videoUrl);
        void onDeleteConfirmed();
        void onStart(String url, int startPosition);
        void onPause(String url, int stopPosition, Bitmap bitmap);
        void onVolumeChanged(String url, float volume);
    }

    public static final String TAG = "MVideoPlayer";
    //<videoUrl, videoView>
    private Map<String, CwpFloatingVideoView> videoViewMap;
    //<videoUrl, volume>
    private Map<String, Float> videoVolumeMap;
    //长按时视频正在播放，放回后自动继续播放
    private boolean autoStartFlag;
    //<videoUrl, videoLocalPath>
    private Map<String, String> mUrlLocalPathMap;
    private Context mContext;
    /**
     * Set when a video starts and cleared when that same URL is paused, taken up by a long press
     * or reset through setCurrentPlayVideo.
     */
    private String mCurrentUrl;
    private ViewGroup mTopContainer;
    private ViewGroup mBottomContainer;
    private boolean isEditMode;
    private VideoPlayerManager.OnVideoActionListener mVideoActionListener;
    private XhExoVideoPlayer.OnInteractStatusListener mOnInteractStatusListener;
    /**
     * Holds the URLs confirmed through onSetVideo and drops them on delete. Views made by
     * insertVideo are not added here, so contain is false for them until they are set again.
     */
    private Set<String> mUrlSet;


    {
        mUrlSet = new HashSet<>();
        videoViewMap = new HashMap<>();
        mUrlLocalPathMap = new HashMap<>();
        videoVolumeMap = new HashMap<>();
    }

    /**
     * Must be called before addVideo or insertVideo, which build views from mContext and add them
     * to the two containers.
     */
    public void init(Context context,
                     boolean editMode,
                     ViewGroup topContainer,
                     ViewGroup bottomContainer) {
        mContext = context;
        isEditMode = editMode;
        mTopContainer = topContainer;
        mBottomContainer = bottomContainer;
    }

    /**
     * Does nothing outside edit mode. The caller's layoutParams keep their own position but take
     * the view's default width and height, and the new view goes into the top container for
     * placing.
     */
    public void addVideo(String url, Bitmap bitmap, ViewGroup.LayoutParams layoutParams) {
        if (!isEditMode) {
            return;
        }
        CwpFloatingVideoView videoView = new CwpFloatingVideoView(mContext,
                url, mUrlLocalPathMap.get(url), bitmap, true);
        videoViewMap.put(url, videoView);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        mTopContainer.addView(videoView, layoutParams);
        setupVideoOperation(videoView);

        videoView.showCover();
    }

    /**
     * Places the view at x, y through top-left margins, in the bottom container, at the given
     * size. The cast requires the view's own params to be FrameLayout.LayoutParams. A second call
     * with the same URL replaces the map entry.
     */
    public void insertVideo(String url, int x, int y, int width, int height, Bitmap bitmap, String path) {
        CwpFloatingVideoView videoView = new CwpFloatingVideoView(mContext,
                url, mUrlLocalPathMap.get(url), bitmap, false);
        videoView.updateBitmap(path);
        if (!isEditMode) {
            videoView.setControllerVisible(false);
        }
        videoViewMap.put(url, videoView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(x, y, 0, 0);

        // Android's addView throws if the view already has a parent, so the view is detached
        // first.
        if (videoView.getParent() != null) {
            ((ViewGroup)videoView.getParent()).removeView(videoView);
        }
        mBottomContainer.addView(videoView, layoutParams);

        setupVideoOperation(videoView);

        videoView.showCover();
    }

    /**
     * mCurrentUrl is updated even when no view exists for this URL.
     */
    public void startVideo(String url, int startTime) {
        mCurrentUrl = url;
        CwpFloatingVideoView videoView = videoViewMap.get(url);
        if (videoView != null) {
            resume(videoView, startTime);
        }
    }

    /**
     * The cover comes from bitmapUrl when it is non-empty; otherwise it is a screenshot taken at
     * pauseTime.
     */
    public void pauseVideo(String url, int pauseTime, String bitmapUrl) {
        if (mCurrentUrl != null && mCurrentUrl.equals(url)) {
            mCurrentUrl = null;
        }
        CwpFloatingVideoView videoView = videoViewMap.get(url);
        if (videoView != null) {
            videoView.pause(pauseTime);
            if (!StringUtils.isEmpty(bitmapUrl)) {
                videoView.updateBitmap(bitmapUrl);
            } else {
                videoView.updateBitmap(videoView.getScreenShot(pauseTime));
            }
        }

    }

    /**
     * Removes the view only from the bottom container, so a view still in the top container stays
     * on screen.
     */
    public void removeVideo(String url) {
        CwpFloatingVideoView videoView = videoViewMap.get(url);
        if (videoView != null) {
            videoView.release();
            mBottomContainer.removeView(videoView);
            videoViewMap.remove(url);
        }
    }

    public void addUrlLocalPathMap(String url, String localPath) {
        mUrlLocalPathMap.put(url, localPath);
    }

    public Map<String, String> getUrlLocalPathMap() {
        return mUrlLocalPathMap;
    }

    public void setVideoActionListener(OnVideoActionListener videoActionListener) {
        mVideoActionListener = videoActionListener;
    }

    public void setOnInteractStatusListener(XhExoVideoPlayer.OnInteractStatusListener l) {
        mOnInteractStatusListener = l;
    }

    /**
     * Clears only the view and volume maps. mUrlSet, the local-path map and mCurrentUrl keep their
     * values.
     */
    public void removeAll() {
        for (CwpFloatingVideoView videoView : videoViewMap.values()) {
            if (videoView.isPlaying()) {
                mBottomContainer.post(() -> videoView.pause());
            }
            videoView.release();
            mBottomContainer.removeView(videoView);
        }
        clearVideoViewMap();
        clearVideoVolumeMap();
    }

    private void clearVideoViewMap() {
        videoViewMap.clear();
    }

    private void clearVideoVolumeMap() {
        videoVolumeMap.clear();
    }


    /**
     * Every view gets the player-change listener. Long press, set/delete actions and status
     * forwarding are wired only in edit mode.
     */
    private void setupVideoOperation(CwpFloatingVideoView videoView) {
        final String url = videoView.getVideoUrl();

        videoView.setOnPlayerChangeListener(new XhExoVideoPlayer.OnPlayerChangeListener() {
            @Override
            public void onPlayerChanged() {
                // When this view takes the player, every view with a different URL has its player
                // detached.
                stopAllOtherVideo(url);
            }

            @Override
            public void onPlayerChangedByUser(boolean needClear) {
                // Clears the current URL only when needClear is false and this view is the current
                // one.
                if (!needClear && mCurrentUrl != null && mCurrentUrl.equals(url)) {
                    mCurrentUrl = null;
                }
            }
        });

        if (!isEditMode) {
            return;
        }

        videoView.setOnLongClickListener(this);
        videoView.setOnInteractStatusListener(mOnInteractStatusListener);
        videoView.setOnVideoActionListener(new CwpFloatingVideoView.OnVideoActionListener() {
            @Override
            public void onSetVideo() {
                mUrlSet.add(url);
                if (mVideoActionListener != null && videoView.isRecordEnable()) {
                    mVideoActionListener.onInsert(url,
                            mUrlLocalPathMap.get(url),
                            (int) videoView.getX(),
                            (int) videoView.getY(),
                            videoView.getWidth(),
                            videoView.getHeight(),
                            videoView.getScreenShot());
                    // autoStartFlag is set by a long press on a view that was current and playing,
                    // so after placement it resumes at its position and records a start.
                    if (autoStartFlag) {
                        resume(videoView, videoView.getCurrentPosition());
                        videoView.recordVideoAction(true, videoView.getCurrentPosition());
                        autoStartFlag = false;
                    }
                }
                // Moves the view from the top container, where the long press or addVideo put it,
                // back to the bottom one.
                mTopContainer.removeView(videoView);
                mBottomContainer.addView(videoView);
            }

            @Override
            public void onDeleteVideo() {
                // The view is removed only from the top container, where it sits while being
                // edited, and is not released here.
                autoStartFlag = false;
                mUrlSet.remove(url);
                mTopContainer.removeView(videoView);
                videoViewMap.remove(url);
                if (mVideoActionListener != null) {
                    mVideoActionListener.onDeleteConfirmed();
                }
            }
        });
        videoView.setOnVideoStatusListener(new XhExoVideoPlayer.OnVideoStatusListener() {
            @Override
            public void onStart(int startTime) {
                mCurrentUrl = url;
                if (mVideoActionListener != null && videoView.isRecordEnable()) {
                    mVideoActionListener.onStart(url, startTime);
                }
            }

            @Override
            public void onStop(int stopTime) {
                if (mVideoActionListener != null && videoView.isRecordEnable()) {
                    // A stop at position 0 restores the cover image before the pause is reported.
                    if (stopTime == 0) {
                        videoView.showCover();
                    }
                    mVideoActionListener.onPause(url, stopTime, videoView.getScreenShot());
                }
            }

            @Override
            public void onPause(int pauseTime) {
                if (mVideoActionListener != null && videoView.isRecordEnable()) {
                    mVideoActionListener.onPause(url, pauseTime, videoView.getScreenShot());
                }
            }

            @Override
            public void onVolumeChanged(float volume) {
                if (mVideoActionListener != null && videoView.isRecordEnable()) {
                    // The volume is stored only when recording is enabled, so unrecorded changes
                    // are not reapplied by updateVolume.
                    videoVolumeMap.put(url, volume);
                    mVideoActionListener.onVolumeChanged(url, volume);
                }
            }
        });
    }

    /**
     * Compares by URL, so the view whose URL matches keeps its player.
     */
    public void stopAllOtherVideo(String url) {
        for (CwpFloatingVideoView videoView : videoViewMap.values()) {
            if (!videoView.getVideoUrl().equals(url)) {
                videoView.detachPlayer();
            }
        }
    }

    /**
     * A null URL clears the current video without touching any view. Otherwise, that view is
     * paused at time and its cover is set to the frame at that time.
     */
    public void setCurrentPlayVideo(String url, int time) {
        this.mCurrentUrl = url;
        if (url != null) {
            CwpFloatingVideoView videoView = videoViewMap.get(url);
            if (videoView != null) {
                videoView.pause(time);
                videoView.updateBitmap(videoView.getScreenShot(time));
            }
        }
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    /**
     * r runs at once when there is no current URL or view, or when the video has ended. Otherwise
     * r becomes the player's prepared listener and playback resumes, posted to the view's queue
     * when the player is not ready.
     */
    public void resumeCurrentVideo(Runnable r) {
        if (mCurrentUrl != null) {
            CwpFloatingVideoView videoView = videoViewMap.get(mCurrentUrl);
            if (videoView != null) {
                if (videoView.isReady()) {
                    Log.d(TAG, "恢复当前播放, 进度: " + videoView.getCurrentPosition());
                    videoView.getPlayer().setOnVideoPreparedListener(r::run);
                    resume(videoView, videoView.getCurrentPosition());
                } else if (videoView.isEnd())  {
                    r.run();
                } else {
                    videoView.getPlayer().setOnVideoPreparedListener(r::run);
                    videoView.post(() -> resume(videoView, videoView.getCurrentPosition()));
                    Log.d(TAG, "恢复当前播放（未播放）");
                }
            } else {
                r.run();
            }
        } else {
            r.run();
        }
    }

    public void pauseCurrentVideo() {
        if (mCurrentUrl != null) {
            CwpFloatingVideoView videoView = videoViewMap.get(mCurrentUrl);
            if (videoView != null && videoView.isPlaying()) {
                Log.d(TAG, "暂停当前播放, 进度: " + videoView.getCurrentPosition());
                videoView.pause();
            }
        }
    }

    /**
     * Runs r directly when called on the main looper's thread; otherwise it is posted to the
     * view's queue.
     */
    private void runOnUiThread(View view, Runnable r) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            view.post(r);
        } else {
            r.run();
        }
    }

    public void setControllerVisible(boolean visible) {
        for (CwpFloatingVideoView videoView : videoViewMap.values()) {
            videoView.setControllerVisible(visible);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!isEditMode) {
            return false;
        }
        final CwpFloatingVideoView videoView = (CwpFloatingVideoView) v;

        videoView.setRecordEnable(true); //删除前把enable先打开

        runOnUiThread(videoView, () -> {
            mBottomContainer.removeView(videoView);
            mTopContainer.addView(videoView);
            videoView.setDraggable(true);

            // Captured before pause(), which would change the playing state.
            boolean playing = videoView.isPlaying();

            videoView.pause();

            // Since recording was just enabled, this check depends only on the listener being set.
            if (mVideoActionListener != null && videoView.isRecordEnable()) {
                if (videoView.getVideoUrl().equals(mCurrentUrl)) {
                    if (playing) {
                        // Read by onSetVideo to restart playback once the view is placed again.
                        autoStartFlag = true;
                        mVideoActionListener.onPause(videoView.getVideoUrl(),
                                videoView.getCurrentPosition(),
                                videoView.getScreenShot());
                    }
                    mCurrentUrl = null;
                }
                mVideoActionListener.onDelete(videoView.getVideoUrl());
            }
        });

        // Consumes the long click in edit mode; outside edit mode false is returned above.
        return true;
    }

    /**
     * 是否包含该视频
     */
    public boolean contain(String url) {
        return mUrlSet.contains(url);
    }

    public void release() {
        // Releases the player through a static call, so it is not tied to this manager's views.
        XhExoVideoPlayer.releaseSinglePlayer();
    }

    /**
     * 控制播放动作是否记录
     */
    public void setRecordEnable(boolean enable) {
        for (CwpFloatingVideoView videoView : videoViewMap.values()) {
            videoView.setRecordEnable(enable);
        }
    }

    /**
     * 设置视频播放倍速
     */
    public void setSpeed(float speed) {
        // Speed is set statically on XhExoVideoPlayer, not per view.
        XhExoVideoPlayer.setSpeed(speed);
    }


    /**
     * 设置某个视频的音量
     */
    public void setVolume(String url, float volume) {
        // The volume is stored even when no view exists yet, so resume applies it later through
        // updateVolume.
        videoVolumeMap.put(url, volume);
        CwpFloatingVideoView videoView = videoViewMap.get(url);
        if (videoView != null) {
            videoView.setVolume(volume);
        }
    }

    /**
     * URLs with no stored volume report XhExoVideoPlayer.VOLUME_DEFAULT.
     */
    public float getVolume(String url) {
        Float volume = videoVolumeMap.get(url);
        if (volume == null) {
            return XhExoVideoPlayer.VOLUME_DEFAULT;
        }
        return volume;
    }

    /**
     * Does nothing when the URL has no view or no stored volume.
     */
    private void updateVolume(String url) {
        CwpFloatingVideoView videoView = videoViewMap.get(url);
        if (videoView == null) {
            return;
        }
        Float volume = videoVolumeMap.get(url);
        if (volume != null) {
            videoView.setVolume(volume);
        }
    }

    /**
     * The stored volume is reapplied after each resume, so per-URL volume survives player changes.
     */
    private void resume(CwpFloatingVideoView videoView, int startTime) {
        videoView.resume(startTime);
        updateVolume(videoView.getVideoUrl());
    }

    /**
     * 是否允许全屏播放
     */
    public void setFullscreenEnable(boolean enable) {
        // Applies only to views already in the map; views added later keep their own setting.
        for (CwpFloatingVideoView videoView : videoViewMap.values()) {
            videoView.setFullscreenEnable(enable);
        }
    }

    /**
     * 是否允许播放和暂停
     */
    public void setPlayEnable(boolean enable) {
        // Like setFullscreenEnable, this reaches only the views currently in the map.
        for (CwpFloatingVideoView videoView : videoViewMap.values()) {
            videoView.setPlayEnable(enable);
        }
    }

}
