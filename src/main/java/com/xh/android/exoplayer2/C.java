/*
 * Integer codes for the media types the player can name: the three adaptive streaming formats, and
 * everything else.
 */
package com.xh.android.exoplayer2;

/**
 * Constants of the player API.
 */
public final class C {

    /** A DASH manifest ({@code .mpd}). */
    public static final int TYPE_DASH = 0;
    /** A SmoothStreaming manifest ({@code .ism}, {@code .isml}). */
    public static final int TYPE_SS = 1;
    /** An HLS playlist ({@code .m3u8}). */
    public static final int TYPE_HLS = 2;
    /** Any other media: a progressive file or stream. */
    public static final int TYPE_OTHER = 3;

    /**
     * The class only holds constants, so nothing can create an instance.
     */
    private C() {
    }
}
