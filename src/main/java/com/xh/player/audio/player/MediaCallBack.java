/*
 * Playback events a player reports, including duration in milliseconds and position changes.
 */
package com.xh.player.audio.player;

public interface MediaCallBack {
    void onPlay();

    void onPause();

    void onPrepare();

    void onComplete();

    void onStop();

    void onPrepared(long durationInMills);

    void onChange(int position);

    void onError();
}
