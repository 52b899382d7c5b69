/*
 * Holds the formats of one track; the player builds each group with a single format.
 */
package com.xh.android.exoplayer2.source;

import com.xh.android.exoplayer2.Format;

/**
 * The formats of one track of the media.
 */
public final class TrackGroup {

    /** The number of formats. */
    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    /**
     * The index must lie in 0..length-1.
     */
    public Format getFormat(int index) {
        return formats[index];
    }
}
