/*
 * A small stand-in for Google ExoPlayer 2.11 (com.google.android.exoplayer2), written from this
 * project's callers; only what they use.
 */
package com.google.android.exoplayer2;

/** The structure of the media being played. Listeners read the duration from the player. */
public abstract class Timeline {

    /** The timeline of no media. */
    public static final Timeline EMPTY = new Timeline() {
    };
}
