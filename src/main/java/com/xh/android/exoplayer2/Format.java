/*
 * Describes one media track by its id, MIME type and language, plus either its video size or its
 * audio layout. The player fills one per platform track, and toLogString turns it into a single
 * log line that leaves out every number the track doesn't have.
 */
package com.xh.android.exoplayer2;

/**
 * The format of one track of the media.
 */
public final class Format {

    /** Track id, or null when the media gives none. */
    public final String id;
    /** MIME type of the samples, or null when unknown. */
    public final String sampleMimeType;
    /** Language, or null when unknown. */
    public final String language;
    /** Video size in pixels, or -1 for other tracks. */
    public final int width;
    public final int height;
    /** Audio channels and sample rate, or -1 for other tracks. */
    public final int channelCount;
    public final int sampleRate;

    Format(String id, String sampleMimeType, String language, int width, int height,
           int channelCount, int sampleRate) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.language = language;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }

    /**
     * One line that names the format, e.g. {@code id=1, mimeType=video/avc, res=1280x720};
     * "null" for a null format.
     */
    public static String toLogString(Format format) {
        if (format == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("id=").append(format.id).append(", mimeType=").append(format.sampleMimeType);
        // The resolution is written only when both sides are known, so a track with width 1280 and
        // height -1 gets no res part.
        if (format.width != -1 && format.height != -1) {
            builder.append(", res=").append(format.width).append("x").append(format.height);
        }
        if (format.channelCount != -1) {
            builder.append(", channels=").append(format.channelCount);
        }
        if (format.sampleRate != -1) {
            builder.append(", sample_rate=").append(format.sampleRate);
        }
        // Language is the only text field that is checked; a null id or MIME type is written out
        // as the word null.
        if (format.language != null) {
            builder.append(", language=").append(format.language);
        }
        return builder.toString();
    }
}
