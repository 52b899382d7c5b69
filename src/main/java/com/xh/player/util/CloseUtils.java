/*
 * Closes any number of streams in one call. It skips nulls and swallows the IOException from
 * closing, so cleanup code needs no try blocks of its own.
 */
package com.xh.player.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes each non-null stream and ignores what closing throws.
     */
    public static void closeIOQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    // An IOException from one stream is ignored and the loop goes on, so the later
                    // streams are still closed.
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
