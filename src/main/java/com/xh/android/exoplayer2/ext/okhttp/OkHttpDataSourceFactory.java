/*
 * Makes data sources that pass the URI straight to the platform player, which does its own network
 * requests, with a User-Agent header when one was given.
 */
package com.xh.android.exoplayer2.ext.okhttp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.xh.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Makes data sources for network media. The platform player streams the URI itself and sends the
 * given user agent with each request.
 */
public final class OkHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public void open(Context context, MediaPlayer player, Uri uri) throws IOException {
                // A new header map is made for every open; with a null user agent it stays empty,
                // so no header is added.
                Map<String, String> headers = new HashMap<>();
                if (userAgent != null) {
                    headers.put("User-Agent", userAgent);
                }
                // setDataSource is valid only on an idle platform player, so open must run before
                // prepareAsync, which is the order prepare uses.
                player.setDataSource(context, uri, headers);
            }
        };
    }
}
