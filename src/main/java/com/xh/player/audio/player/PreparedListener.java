package com.xh.player.audio.player;

/**
 * Audio file prepare listener.
 * This interface is used to detect the status of the decode's preparation.
 */
public interface PreparedListener {
    /**
     * Reports the total duration in milliseconds.
     */
    void onPrepared(long durationInMillis);
}
