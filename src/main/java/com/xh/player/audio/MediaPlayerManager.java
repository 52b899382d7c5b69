/*
 * Drives an Android MediaPlayer, reading a local path synchronously and leaving it paused at the
 * start. Each startMediaPlayer applies the stored speed and starts a new single-thread executor
 * that pushes the position to the callback about every 32 ms until playback stops, so a pause ends
 * the reporter and the next start creates another. Completion and release shut the executor down.
 * Positions, durations and seek targets are the MediaPlayer's own milliseconds, passed through
 * unchanged.
 */
package com.xh.player.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;

import com.xh.player.util.FileUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerManager implements MediaPlayer.OnCompletionListener, IPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    private MediaPlayer mediaPlayer;
    private PlayProgressCallBack callBack;
    private float speed = 1.0f;

    private ExecutorService mService;

    public void setSpeed(float speed) {
        // An unchanged speed is ignored; a new one is applied now only while playing, otherwise it
        // waits for the next startMediaPlayer.
        if (speed == this.speed) return;
        this.speed = speed;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            updateSpeed();
        }
    }

    public float getSpeed() {
        return speed;
    }

    private void updateSpeed() {
        // setPlaybackParams needs API 23, so below that the speed is stored but never applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setCallBack(PlayProgressCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void initMediaPlayer(String url) {
        // An existing player is released first, which also stops its progress executor.
        if (mediaPlayer != null) {
            releaseMediaPlayer();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(false);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        setMediaPlayData(url);
    }

    /**
     * 设置播放资源
     */
    private void setMediaPlayData(String url) {
        // An invalid path returns early, leaving the new player without a data source.
        if (FileUtils.invalidFile(url)) {
            return;
        }
        try {
            mediaPlayer.setDataSource(url);
            // prepare blocks until the source is ready; the start then pause leaves it in the
            // paused state at the beginning.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
            mediaPlayer.pause();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            updateSpeed();
            // The previous executor is shut down before a fresh one takes its place.
            if (mService != null) {
                mService.shutdownNow();
            }
            mService = Executors.newSingleThreadExecutor();
            if (!mService.isShutdown()) {
                mService.execute(new SendPlayProgress());
            }
        }
    }

    @Override
    public void pauseMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // The player is stopped before it is reset, and then released, and the field is
                // set to null so later calls become no-ops.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mService != null) {
            mService.shutdownNow();
        }
    }

    @Override
    public void onDecodeAmrFrame(short[] amrFrame) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mService != null) {
            mService.shutdownNow();
        }
        if (callBack != null) {
            // Reports the full duration as the final position before completion, so listeners end
            // exactly at the end.
            callBack.onProgressChange(mediaPlayer.getDuration());
            callBack.onCourseAudioPlayCompleted();
        }

        onDecodeComplete();
    }

    @Override
    public void onDecodeComplete() {

    }

    /**
     * 播放过程中定时发送当前播放位置
     */
    private class SendPlayProgress implements Runnable {
        @Override
        public void run() {
            try {

                // Runs while the player exists and is playing, so pausing, completion or release
                // ends the loop.
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    long startTime = System.currentTimeMillis();
                    callBack.onProgressChange(mediaPlayer.getCurrentPosition());

                    long endTime = System.currentTimeMillis();
                    // Sleeps out the rest of a 32 ms period: if the callback took 5 ms, it sleeps
                    // 27; if it took 32 or more, it loops at once.
                    long sleepTime = 32 - (endTime - startTime);
                    if (sleepTime > 0) {
                        SystemClock.sleep(sleepTime);
                    }

                }
            } catch (Exception w) {
                w.printStackTrace();
            }
        }
    }

    @Override
    public void seekToProgress(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void setFrameVolumeCallback(FrameVolumeCallBack frameVolumeCallBack) {

    }
}
