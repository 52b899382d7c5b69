/*
 * Adapts a SoundStreamAudioPlayer to IPlayerManager, dividing its durations and positions by 1000
 * on the way out and multiplying seek targets by 1000 on the way in. initMediaPlayer tears down
 * any earlier player and builds a new one; only when that player reports it is prepared are the
 * progress listener attached and its play thread started. Control methods check the shared player
 * field for null first, and the frame, volume and decode-complete hooks do nothing.
 */
package com.xh.player.audio;

import android.util.Log;

import com.xh.player.audio.player.OnProgressChangedListener;
import com.xh.player.audio.player.PreparedListener;
import com.xh.player.audio.player.SoundStreamAudioPlayer;

import java.io.IOException;

public class AudioPlayerManager implements IPlayerManager {

    /**
     * Tempo and pitch passed to each new player; both stay 1.0 since nothing here changes them.
     */
    private float tempo = 1.0f;
    private float pitchSemi = 1.0f;
    private SoundStreamAudioPlayer player;
    PlayProgressCallBack progressListener;
    Thread playThread;


    @Override
    public void initMediaPlayer(String url) {
        try {
            if (player != null) {
                stop();
                player.release();
                player = null;
            }
            // Built with tempo and pitch from the fields; if the constructor throws IOException,
            // player stays null because it was cleared above, so the other methods become no-ops.
            player = new SoundStreamAudioPlayer(0, url, tempo, pitchSemi, null, new PreparedListener() {
                @Override
                public void onPrepared(long duration) {
                    // Inside the callback, player is read from the field at call time, so it
                    // refers to whichever player was assigned most recently.
                    player.setOnProgressChangedListener(new OnProgressChangedListener() {
                        @Override
                        public void onProgressChanged(int trackIndex, double fraction, long playedDuration) {
                            if (player == null) {
                                return;
                            }
                            if (progressListener == null)return;
                            // The cast binds before the division, so the long is narrowed to int
                            // first and then divided: 2500 becomes 2.
                            progressListener.onProgressChange((int)playedDuration / 1000);

                            // Completion is signalled only when the reported fraction equals
                            // exactly 1.
                            if(fraction==1){
                                progressListener.onCourseAudioPlayCompleted();
                            }
                        }

                        @Override
                        public void onTrackEnd(int trackIndex) {
                            Log.d("AudioPlayerManager","onTrackEnd="+trackIndex);
                        }

                        @Override
                        public void onExceptionThrown(final String exception) {
                            Log.d("AudioPlayerManager","onExceptionThrown="+exception);
                        }
                    });
                    SoundStreamAudioPlayer tmpAudioStreamPlayer = player;

                    // Any earlier play thread is interrupted and forgotten before the new one is
                    // started.
                    if (playThread != null) {
                        playThread.interrupt();
                        playThread = null;
                    }
                    // Reports position 0 so listeners reset before playback of the new source
                    // begins.
                    if (progressListener != null) {
                        progressListener.onProgressChange(0);
                    }
                    playThread = new Thread(player);
                    playThread.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void startMediaPlayer() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pauseMediaPlayer() {
        if (player == null) return;
        if (player != null && !player.isPaused()) {
            player.pause();
        }
    }

    public void stop() {
        try {

            if (player != null) {
                player.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (player == null) return;
        player.release();
    }

    @Override
    public void setSpeed(float speed) {
        if (player == null) return;
        player.setRate(speed);
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public void seekToProgress(int msec) {
        msec = msec * 1000;
        if (player == null) return;
        player.seekTo(msec);
    }

    @Override
    public void setCallBack(PlayProgressCallBack callBack) {
        this.progressListener = callBack;
    }

    @Override
    public int getDuration() {
        if (player == null) return 0;
        return (int) player.getDuration() / 1000;
    }

    @Override
    public int getCurrentPosition() {
        if (player == null) return 0;
        return (int)player.getPlayedDuration()/1000;
    }

    @Override
    public void onDecodeAmrFrame(short[] amrFrame) {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void onDecodeComplete() {

    }

    @Override
    public void setFrameVolumeCallback(FrameVolumeCallBack frameVolumeCallBack) {

    }
}
