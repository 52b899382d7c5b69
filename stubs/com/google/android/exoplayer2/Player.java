/*
 * A small stand-in for Google ExoPlayer 2.11 (com.google.android.exoplayer2), written from this
 * project's callers; only what they use.
 */
package com.google.android.exoplayer2;

/** A media player's playback states, and the listener that hears about them. */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Hears the player's events; every method has an empty default. */
    interface EventListener {

        /** The media's timeline (its length) is known or changed. */
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
