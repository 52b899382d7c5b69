package com.xh.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Media the player can prepare: it sets itself as the data source of the platform player.
 */
public interface MediaSource {

    /**
     * Sets this media as the data source of {@code player}.
     *
     * @throws IOException when the media can't be opened
     */
    void prepareSource(Context context, MediaPlayer player) throws IOException;
}
