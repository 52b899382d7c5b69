/*
 * Wraps the cause of a failed playback together with a type code. The player builds it through
 * createForSource when media can't be opened or when the platform player reports an error.
 */
package com.xh.android.exoplayer2;

import java.io.IOException;

/**
 * An error that stopped playback. {@link #getCause()} holds what went wrong.
 */
public final class ExoPlaybackException extends Exception {

    /** The media could not be loaded or read. */
    public static final int TYPE_SOURCE = 0;
    /** The media was read but could not be played. */
    public static final int TYPE_RENDERER = 1;

    /**
     * Holds TYPE_SOURCE or TYPE_RENDERER.
     */
    public final int type;

    ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }
}
