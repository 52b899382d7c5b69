/*
 * Plays one local audio file through a SoundStreamAudioPlayer that runs on its own thread, and
 * reports playback to an optional PlayProgressCallBack in whole seconds. initMediaPlayer must run
 * first. Once the player signals it is prepared, the prepared callback attaches a progress
 * listener, replaces any earlier playback thread and starts a new one. The start, pause, stop,
 * seek, speed and position methods all act on the shared player field. The callback set through
 * setCallBack is read again on every progress event, so it can be set or changed at any time.
 */
package com.xh.comm;

import android.util.Log;

import com.xh.player.audio.player.OnProgressChangedListener;
import com.xh.player.audio.player.PreparedListener;
import com.xh.player.audio.player.SoundStreamAudioPlayer;
import com.xh.player.audio.IPlayerManager;

import java.io.IOException;

/**
 * 封装了播放进度和播放本地音频的工具类
 */

public class AudioPlayerManager {

    private SoundStreamAudioPlayer player;
    private float tempo = 1.0f;//节奏(速度)
    private float pitchSemi = 1.0f;//音调（是否变声）
    IPlayerManager.PlayProgressCallBack progressListener;
    /**
     * Runs the player. A new thread replaces this one each time a player becomes prepared.
     */
    Thread playThread;

    public void onDecodeAmrFrame(short[] frame) {
    }

    public void onDecodeComplete() {
    }

    public void setVolume(float v) {
    }


    public void initMediaPlayer(String path) {
        try {
            // The player is only usable after onPrepared runs; calls made before that act on
            // whatever player field is set, and an IOException is rethrown as an unchecked exception.
            player = new SoundStreamAudioPlayer(0, path, tempo, pitchSemi, null, new PreparedListener() {
                @Override
                public void onPrepared(long l) {


                    player.setOnProgressChangedListener(new OnProgressChangedListener() {

                        @Override
                        public void onProgressChanged(int trackIndex, double percentage, long playedDuration) {

                            if (player == null) return;

                            if (progressListener == null) {
                                return;
                            }
                            // The cast binds before the division, so the played duration is
                            // narrowed to int and then integer-divided. For example, 65432 becomes
                            // 65.
                            progressListener.onProgressChange((int) playedDuration / 1000);
                            // Completion is reported only when percentage is exactly 1.0. A last
                            // event just below that sends progress but no completion.
                            if (percentage == 1.0) {
                                progressListener.onCourseAudioPlayCompleted();
                            }
                        }

                        @Override
                        public void onTrackEnd(int trackIndex) {
                            Log.d("AudioPlayerManager", "onTrackEnd=" + trackIndex);
                        }

                        @Override
                        public void onExceptionThrown(String exception) {
                            Log.d("AudioPlayerManager", "onExceptionThrown=" + exception);
                        }
                    });


                    final SoundStreamAudioPlayer prev_player = player;


                    // Interrupts the earlier thread and drops its reference, so only the newest
                    // playback thread stays referenced.
                    if (playThread != null) {
                        playThread.interrupt();
                        playThread = null;
                    }

                    // Resets the listener's progress to 0 before the new thread starts.
                    if (progressListener != null) {
                        progressListener.onProgressChange(0);
                    }


                    // The player is itself a Runnable, so playback work runs on this new thread
                    // and not on the thread that called prepare.
                    playThread = new Thread(player);
                    playThread.start();
                }
            });


        } catch (IOException e) {
            throw new IllegalStateException("Unable to open audio: " + path, e);
        }

    }


    public void startMediaPlayer() {
        if (player != null) {
            player.start();
        }
    }

    public void pauseMediaPlayer() {
        // Skips the call when the player is already paused, so repeated pauses reach the player
        // only once.
        if (player != null && !player.isPaused()) {
            player.pause();
        }
    }

    public void stop() {

        // Any exception from stopping is printed and swallowed, so stop never throws to its
        // caller.
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void releaseMediaPlayer() {
         // Assumes initMediaPlayer has already assigned player.
         player.release();
    }

    public void setSpeed(float speeds) {
        player.setRate(speeds);
    }


    //单位秒
    public void seekToProgress(int progress) {
        // Converts seconds to the player's unit by multiplying by 1000. For example, 90 becomes
        // 90000.
        player.seekTo(progress * 1000);
    }

    public void setCallBack(IPlayerManager.PlayProgressCallBack callBack) {
        this.progressListener = callBack;
    }


    //返回总时长(单位秒)
    public int getDuration() {

        // Uses the same narrowing and then integer division as the progress callback, so 59999
        // gives 59.
        return (int) player.getDuration() / 1000;
    }


    //返回当前播放时长(单位秒)
    public int getCurrentPosition() {

        return (int) player.getPlayedDuration() / 1000;
    }


}
