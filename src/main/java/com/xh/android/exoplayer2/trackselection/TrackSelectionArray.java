/*
 * Always empty: its only constructor sets length to 0, and the player passes a new one with every
 * track report.
 */
package com.xh.android.exoplayer2.trackselection;

/**
 * The tracks chosen for playback. The platform player picks its tracks itself, so the array the
 * player reports holds no choices of its own.
 */
public final class TrackSelectionArray {

    /** The number of selections. */
    public final int length;

    public TrackSelectionArray() {
        this.length = 0;
    }
}
