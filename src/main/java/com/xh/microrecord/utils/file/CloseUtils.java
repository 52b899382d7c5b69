/*
 * Closes any number of streams in one call, skipping nulls and never throwing.
 */
package com.xh.microrecord.utils.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes each non-null stream; a failure to close is printed.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Each close has its own try, so one stream failing to close does not stop the others from
        // being closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
