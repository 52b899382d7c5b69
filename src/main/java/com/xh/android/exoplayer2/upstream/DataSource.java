/*
 * The contract between the player and its media sources: open binds the media at a URI to a
 * MediaPlayer, and Factory hands out sources.
 */
package com.xh.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Opens media for the player: hands the media at a URI to the platform player that plays it.
 */
public interface DataSource {

    /**
     * Sets the media at {@code uri} as the data source of {@code player}; {@code context} resolves
     * URIs that need one.
     *
     * @throws IOException when the media can't be opened
     */
    void open(Context context, MediaPlayer player, Uri uri) throws IOException;

    /** Makes {@link DataSource}s. */
    interface Factory {
        /**
         * DefaultDataSourceFactory calls this once per createDataSource to get the source it falls
         * back on.
         */
        DataSource createDataSource();
    }
}
