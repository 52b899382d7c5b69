/*
 * Destination for decoded audio bytes, written in slices and closed with optional flags.
 */
package com.xh.player.audio.player;

import java.io.IOException;

/**
 * An AudioSink interface format
 */
public interface AudioSink {
    int write(byte[] playData, int offset, int length) throws IOException;
    void close(Boolean ... playDataFlag) throws IOException;
}
