/*
 * Immutable speed, pitch and volume. The player keeps the last set it was given, applies the
 * volume as soon as the media is prepared, and applies speed and pitch only while playback runs.
 */
package com.xh.android.exoplayer2;

/**
 * Playback speed, pitch and volume, applied together by
 * {@link SimpleExoPlayer#setPlaybackParameters(PlaybackParameters)}.
 */
public final class PlaybackParameters {

    /** 1.0 is normal speed. */
    public final float speed;
    /** 1.0 is the original pitch. */
    public final float pitch;
    /** 0.0 (silent) to 1.0 (full). */
    public final float volume;

    public PlaybackParameters(float speed, float pitch, float volume) {
        this.speed = speed;
        this.pitch = pitch;
        this.volume = volume;
    }
}
