/*
 * Contract for a chunked audio decoder: set a path, pull decoded data with decodeChunk and
 * getLastChunk, query the format, seek, and close.
 */
package com.xh.player.audio.player;

import java.io.IOException;

public interface AudioDecoder {

    void setPath(String trackPath);

    boolean decodeChunk();

    void resetEOS();

    byte[] getLastChunk();

    int getSamplingRate() throws IOException;

    int getChannels() throws IOException;

    long getDuration();

    String getMimeType();

    void seek(long totalPlayedDuration, boolean isFlush);

    void reset();

    void close(boolean isOutputEOS);

    boolean sawOutputEOS();

    long getPlayedDuration();

}
