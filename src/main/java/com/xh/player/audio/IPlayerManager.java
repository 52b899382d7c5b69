/*
 * Common contract for the players the factory builds: load with initMediaPlayer, then start,
 * pause, seek and release, with position and completion sent to PlayProgressCallBack and per-frame
 * loudness to FrameVolumeCallBack.
 */
package com.xh.player.audio;

public interface IPlayerManager {

    void initMediaPlayer(String url);

    void startMediaPlayer();

    void pauseMediaPlayer();

    void releaseMediaPlayer();

    void setSpeed(float speed);

    float getSpeed();

    void seekToProgress(int msec);

    void onDecodeAmrFrame(short[] amrFrame);

    void onDecodeComplete();

    void setCallBack(PlayProgressCallBack callBack);

    int getDuration();

    int getCurrentPosition();

    void setVolume(float volume);

    void setFrameVolumeCallback(FrameVolumeCallBack frameVolumeCallBack);


    interface PlayProgressCallBack {

        void onProgressChange(int position);

        void onCourseAudioPlayCompleted();

    }

    interface FrameVolumeCallBack {

        void onVolumeCallback(int volume);

    }
}
