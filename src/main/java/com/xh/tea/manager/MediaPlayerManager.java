/*
 * Plays one audio file for preview and reports its position to a PreviewObserver. initPlayer
 * builds and prepares a MediaPlayer for playAudioPath. startPlayer seeks, starts it and runs
 * SendPlayProgress on a new single-thread executor, which pushes the position and played fraction
 * about every 16 ms until playback stops. pausePlayer and stopPlay end that loop by clearing
 * mIsRunning and shutting the executor down. stopPlay also releases the player and nulls it, so
 * initPlayer must run again before the next start.
 */
package com.xh.tea.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;

import com.xh.common.log.HLog;
import com.xh.common.util.ViewHandler;

import frame.utils.FileUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerManager implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "MediaPlayerManager";
    private MediaPlayer mMediaPlayer;
    /**
     * Guards mMediaPlayer across caller threads, the progress loop and the completion callback;
     * the progress loop holds it while it calls the observer.
     */
    private final Object playingStatusLock = new Object();
    /**
     * Loop flag for SendPlayProgress, cleared before its executor is shut down; the loop checks it
     * on each pass.
     */
    private boolean mIsRunning;
    private ExecutorService mExecutorService;
    /**
     * One runnable instance is reused for every start, while each start gets a fresh executor.
     */
    private SendPlayProgress mSendPlayProgressRunnable = new SendPlayProgress();
    private String playAudioPath;
    /**
     * Target period of the progress loop in milliseconds.
     */
    private static final int SPACE_TIME = 16;
    private PreviewObserver mPreviewObserver;

    public MediaPlayerManager(String recordAudioPath, PreviewObserver previewObserver) {
        HLog.d(TAG, "MediaPlayerManager: 初始化设置 playAudioPath=" + playAudioPath);
        playAudioPath = recordAudioPath;
        mPreviewObserver = previewObserver;
    }

    public void setAudioPath(String audioPath) {
        HLog.d(TAG, "setAudioPath: 中途设置 playAudioPath=" + playAudioPath);
        playAudioPath = audioPath;
    }

    public void initPlayer() {
        synchronized (playingStatusLock) {
            // Releases any earlier player first, so a repeated call does not leave the previous
            // native player unreleased.
            stopPlay();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setScreenOnWhilePlaying(false);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            HLog.d(TAG, "initPlayer playAudioPath = " + playAudioPath);
            // If the file is missing or prepare throws, the new player is left without a prepared
            // source.
            if (FileUtil.isFileExist(playAudioPath)) {
                try {
                    mMediaPlayer.setDataSource(playAudioPath);
                    mMediaPlayer.prepare();
                    mMediaPlayer.setLooping(false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * initPlayer, startPlayer and pausePlayer call this while holding playingStatusLock. Progress
     * reports are stopped before the player is stopped, reset and released.
     */
    public void stopPlay() {
        if (mMediaPlayer == null) return;
        try {
            mIsRunning = false;
            if (mExecutorService != null) mExecutorService.shutdownNow();
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Runs even when stop or reset throws, so the native player is always released; the
            // field is then cleared.
            if (mMediaPlayer != null) mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * previewTime is the start position in milliseconds given to seekTo. A missing player is
     * turned into an IllegalStateException so it takes the same path as a failed start: release
     * the player, then tell the observer on the main thread.
     */
    public void startPlayer(final int previewTime) {
        synchronized (playingStatusLock) {
            try {
                if (mMediaPlayer == null) throw new IllegalStateException("player released");
                mMediaPlayer.seekTo(previewTime);
                mMediaPlayer.start();
                mMediaPlayer.setVolume(1f, 1f);
                // Replaces any earlier progress executor; mIsRunning is set before the loop is
                // submitted so its first check passes.
                if (mExecutorService != null) mExecutorService.shutdownNow();
                mExecutorService = Executors.newSingleThreadExecutor();
                mIsRunning = true;
                mExecutorService.execute(mSendPlayProgressRunnable);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                HLog.d(TAG, "startPlayer: 播放失败=" + e.getMessage());
                stopPlay();
                ViewHandler.runOnMain(() -> {
                    mPreviewObserver.onStopByError(playAudioPath);
                });
            }
        }
    }

    /**
     * Unlike stopPlay, this keeps the player and its position so startPlayer can resume; only the
     * progress loop ends. A state error falls back to full release.
     */
    public void pausePlayer() {
        synchronized (playingStatusLock) {
            if (mMediaPlayer != null) {
                try {
                    mIsRunning = false;
                    if (mExecutorService != null) mExecutorService.shutdownNow();
                    if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    stopPlay();
                }
            }
        }
    }

    public interface PreviewObserver {
        void onPreviewDataChanged(String path, int currentTime, float percentage);

        void onPreviewComplete(String path);

        void onStopByError(String path);
    }

    /**
     * Sends a final fraction of 1 and the completion, then rewinds to 0 while keeping the player.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (playingStatusLock) {
            //播放完毕
            if (mPreviewObserver != null) {
                mPreviewObserver.onPreviewDataChanged(playAudioPath, getCurrentMediaPlayerProgress(), 1);
                mPreviewObserver.onPreviewComplete(playAudioPath);
                if (mMediaPlayer != null) mMediaPlayer.seekTo(0);
            }
        }
    }

    /**
     * Yields 0 when there is no player or when the query throws, so callers never see an exception
     * from here.
     */
    public int getCurrentMediaPlayerProgress() {
        try {
            synchronized (playingStatusLock) {
                return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Duration in milliseconds as reported by MediaPlayer, or 0 without a player.
     */
    public int getMediaPlayerDuration() {
        synchronized (playingStatusLock) {
            return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
        }
    }

    /**
     * Releases the player and reports the error on the main thread. Returning false marks the
     * error unhandled, so the platform also invokes onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        HLog.d(TAG, "onError: what=" + what + " extra=" + extra);
        stopPlay();
        ViewHandler.runOnMain(() -> {
            if (mPreviewObserver != null) {
                mPreviewObserver.onStopByError(playAudioPath);
            }
        });
        return false;
    }

    /**
     * Acts only while playing; when paused or stopped the call does nothing, and startPlayer sets
     * full volume on each start anyway.
     */
    public void setVolume(boolean isMute) {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (isMute) {
                    mMediaPlayer.setVolume(0, 0);
                } else {
                    mMediaPlayer.setVolume(1, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int MIC_PARAM = 1000000;

    /**
     * 改变播放音频的播放速度，android版本号是大于等于6.0才支持的
     *
     * @param speed 速度比例
     */
    public void changePlayerSpeed(float speed) {
        // PlaybackParams exists from API 23 on; older versions keep their speed. Setting a nonzero
        // speed on a player that is not playing starts it, so the else branch pauses it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
                } else {
                    mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
                    mMediaPlayer.pause();
                }
            }
        }
    }

    private class SendPlayProgress implements Runnable {

        /**
         * Runs on the executor thread, so onPreviewDataChanged is called from that thread, not the
         * main thread.
         */
        @Override
        public void run() {
            while (mIsRunning) {
                try {
                    long start = System.nanoTime();
                    synchronized (playingStatusLock) {
                        // Leaves the loop when the player is gone or no longer playing, as after
                        // completion or pause.
                        if (mMediaPlayer == null || mMediaPlayer != null && !mMediaPlayer.isPlaying())
                            break;
                        int currentProgress = getCurrentMediaPlayerProgress();
                        // Fraction played, e.g. 1500 ms of 6000 ms gives 0.25.
                        float percentage =
                                (float) mMediaPlayer.getCurrentPosition() / mMediaPlayer.getDuration();
                        mPreviewObserver.onPreviewDataChanged(playAudioPath, currentProgress, percentage);
                    }
                    long end = System.nanoTime();

                    // Sleeps the rest of the 16 ms period: elapsed nanoseconds divided by
                    // 1,000,000 give milliseconds, so 3 ms of work yields a 13 ms sleep, and work
                    // over 16 ms skips the sleep.
                    int sleepTime = (int) (SPACE_TIME - (end - start) / MIC_PARAM);
                    // SystemClock.sleep ignores interrupts, so shutdownNow cannot cut this short;
                    // the loop ends through mIsRunning or the break.
                    if (sleepTime > 0) SystemClock.sleep(sleepTime);
                } catch (Exception e) {
                    // Any failure, such as the player being released between calls, ends the loop
                    // and its executor.
                    mIsRunning = false;
                    if (mExecutorService != null) mExecutorService.shutdownNow();
                    e.printStackTrace();
                }
            }
        }
    }
}
