/*
 * Marks media at an HLS playlist URI. It prepares exactly like ProgressiveMediaSource, handing the
 * URI to the platform player through a data source of the factory.
 */
package com.xh.android.exoplayer2.source.hls;

import android.net.Uri;

import com.xh.android.exoplayer2.source.ProgressiveMediaSource;
import com.xh.android.exoplayer2.upstream.DataSource;

/**
 * HLS media. The platform player opens the manifest URI itself; where it can't play the format it
 * reports an error through the player's listeners.
 */
public final class HlsMediaSource extends ProgressiveMediaSource {

    /**
     * The constructor is private, so instances come only from the nested Factory, which shares one
     * data source factory across every URI it is given.
     */
    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    /** Makes {@link HlsMediaSource}s that read through one data source factory. */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
