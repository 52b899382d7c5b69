/*
 * Routes each URI by scheme when it is opened. A missing scheme or file goes to a new
 * FileDataSource, content and android.resource go straight to MediaPlayer.setDataSource, and every
 * other scheme goes to a source made by the wrapped factory. That wrapped source is created once
 * per createDataSource call and captured by the returned anonymous source.
 */
package com.xh.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Makes data sources that open local media themselves (files, {@code content://},
 * {@code android.resource://}) and hand every other URI (http, https ...) to the base factory.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {
        // Keeps the application context when there is one, so a source that lives long does not
        // hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        final DataSource baseDataSource = baseDataSourceFactory.createDataSource();
        return new DataSource() {
            @Override
            public void open(Context openContext, MediaPlayer player, Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
                    // The context passed to open is not used here; every branch gets the context
                    // stored at construction.
                    new FileDataSource().open(context, player, uri);
                } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
                    player.setDataSource(context, uri);
                } else {
                    baseDataSource.open(context, player, uri);
                }
            }
        };
    }
}
