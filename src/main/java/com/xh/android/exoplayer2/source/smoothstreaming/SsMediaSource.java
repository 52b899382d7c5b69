/*
 * Marks media at a SmoothStreaming manifest URI. It prepares exactly like ProgressiveMediaSource,
 * handing the URI to the platform player through a data source of the factory.
 */
package com.xh.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.xh.android.exoplayer2.source.ProgressiveMediaSource;
import com.xh.android.exoplayer2.upstream.DataSource;

/**
 * SmoothStreaming media. The platform player opens the manifest URI itself; where it can't play the format it
 * reports an error through the player's listeners.
 */
public final class SsMediaSource extends ProgressiveMediaSource {

    /**
     * The constructor is private, so instances come only from the nested Factory, which shares one
     * data source factory across every URI it is given.
     */
    private SsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    /** Makes {@link SsMediaSource}s that read through one data source factory. */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri, dataSourceFactory);
        }
    }
}
