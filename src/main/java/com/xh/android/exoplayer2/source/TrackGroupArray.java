/*
 * Holds the track groups the player reports after preparation; the array is empty when the
 * platform gives no track info.
 */
package com.xh.android.exoplayer2.source;

/**
 * The tracks of the media.
 */
public final class TrackGroupArray {

    /** The number of track groups. */
    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    /**
     * The index must lie in 0..length-1; any other index throws ArrayIndexOutOfBoundsException.
     */
    public TrackGroup get(int index) {
        return trackGroups[index];
    }
}
