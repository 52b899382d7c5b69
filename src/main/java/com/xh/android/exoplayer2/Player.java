/*
 * Declares the four playback states, numbered 1 to 4, and the listener the player calls on changes
 * of state, playing, tracks and errors. SimpleExoPlayer implements it and calls every listener
 * method on its event thread.
 */
package com.xh.android.exoplayer2;

import com.xh.android.exoplayer2.source.TrackGroupArray;
import com.xh.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A media player: its playback states and the listener that hears about them.
 */
public interface Player {

    /** No media, or the media failed. */
    int STATE_IDLE = 1;
    /** The media is being prepared, or a seek is running. */
    int STATE_BUFFERING = 2;
    /** The media can play from the current position. */
    int STATE_READY = 3;
    /** Playback reached the end of the media. */
    int STATE_ENDED = 4;

    /**
     * Hears the player's events. Every method has an empty default, so a listener overrides only
     * what it needs. Events are delivered on the thread that built the player.
     */
    interface EventListener {

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        /**
         * playbackState is one of the STATE_ constants; playWhenReady is the caller's flag, which
         * can be true while nothing plays.
         */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
