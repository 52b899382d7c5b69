/*
 * Opens a local file for the player by handing MediaPlayer a file descriptor, after checking that
 * the path names an existing regular file; its Factory returns a new instance on every call.
 */
package com.xh.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads media from a local file: a {@code file://} URI or a plain path.
 */
public final class FileDataSource implements DataSource {

    @Override
    public void open(Context context, MediaPlayer player, Uri uri) throws IOException {
        String path = uri.getPath();
        // A null path, such as from an opaque URI, or a path that is missing or names a directory
        // fails here with FileNotFoundException, before the player is touched.
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("no such file: " + uri);
        }
        // try-with-resources closes the stream once setDataSource returns, and also when it
        // throws.
        try (FileInputStream inputStream = new FileInputStream(path)) {
            player.setDataSource(inputStream.getFD());
        }
    }

    /** Makes {@link FileDataSource}s. */
    public static final class Factory implements DataSource.Factory {

        @Override
        public DataSource createDataSource() {
            return new FileDataSource();
        }
    }
}
