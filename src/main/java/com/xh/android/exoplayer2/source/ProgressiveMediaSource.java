/*
 * Media at one URI. On prepare it asks its factory for a new data source and lets that source set
 * the URI on the platform player. The DASH, HLS and SmoothStreaming sources reuse this path
 * unchanged, and the nested Factory binds one data source factory to many URIs.
 */
package com.xh.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.xh.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Media at one URI, opened through a data source of the given factory (a progressive file or
 * stream; the adaptive formats extend it).
 */
public class ProgressiveMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected ProgressiveMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource(Context context, MediaPlayer player) throws IOException {
        // A fresh data source is made for every prepare, so preparing the same media again opens
        // the URI again. An IOException passes to the player, which reports it as a source error.
        dataSourceFactory.createDataSource().open(context, player, uri);
    }

    /** Makes {@link ProgressiveMediaSource}s that read through one data source factory. */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, dataSourceFactory);
        }
    }
}
