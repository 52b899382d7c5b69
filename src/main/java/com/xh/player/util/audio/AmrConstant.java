/*
 * Tells narrowband and wideband AMR files apart by their leading header and gives the lengths
 * needed to walk their frames. readHeader decides the type; headerLength says where the first
 * frame starts; frameLength gives each frame's full size from its first byte, so a reader can step
 * from frame to frame. Every frame covers 20 ms.
 */
package com.xh.player.util.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * AMR file facts: the two file headers and the frame sizes of their modes.
 */
public class AmrConstant {

    /** readHeader: not an AMR file. */
    public static final int TYPE_NONE = 0;
    /** readHeader: narrowband AMR, 8 kHz, header "#!AMR\n". */
    public static final int TYPE_NB = 1;
    /** readHeader: wideband AMR, 16 kHz, header "#!AMR-WB\n". */
    public static final int TYPE_WB = 2;

    /**
     * Plain ASCII bytes, compared byte by byte against the start of the file.
     */
    static final byte[] HEADER_NB = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    static final byte[] HEADER_WB = "#!AMR-WB\n".getBytes(StandardCharsets.US_ASCII);

    /** Bytes after the one-byte frame header, by frame type (bits 3..6 of that byte). */
    static final int[] FRAME_SIZES_NB = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Types whose size is 0 have no payload, so frameLength gives 1 for them: the frame is only
     * its header byte.
     */
    static final int[] FRAME_SIZES_WB = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};

    /** Every frame holds 20 ms of sound. */
    public static final int FRAME_DURATION_MS = 20;

    private AmrConstant() {
    }

    /**
     * {@link #TYPE_NB} or {@link #TYPE_WB} from the file's header, {@link #TYPE_NONE} when the
     * file is missing or has neither header.
     */
    public static int readHeader(File file) {
        // The buffer is sized for the longer wideband header, so one read covers both headers.
        byte[] head = new byte[HEADER_WB.length];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            // read returns -1 for an empty file and may return fewer bytes than asked for;
            // startsWith treats any count shorter than a header as no match.
            read = in.read(head);
        } catch (IOException e) {
            return TYPE_NONE;
        }
        // The two headers differ at byte 5 ('-' against '\n'), so at most one of them can match.
        if (startsWith(head, read, HEADER_WB)) {
            return TYPE_WB;
        }
        if (startsWith(head, read, HEADER_NB)) {
            return TYPE_NB;
        }
        return TYPE_NONE;
    }

    public static boolean isAmr(File file) {
        return readHeader(file) != TYPE_NONE;
    }

    /** Header length of the type: 6 for narrowband, 9 for wideband. */
    static int headerLength(int type) {
        // Any type other than TYPE_NB, including TYPE_NONE, gets the wideband length.
        return type == TYPE_NB ? HEADER_NB.length : HEADER_WB.length;
    }

    /** The whole length of the frame whose first byte is {@code frameHeader}, that byte included. */
    static int frameLength(int type, int frameHeader) {
        // Bits 3 to 6 give the frame type. For example, 0x3C gives (0x3C >> 3) & 0x0f = 7; in
        // narrowband that means 31 + 1 = 32 bytes, and 0x44 in wideband gives type 8, which means
        // 61 bytes.
        int frameType = (frameHeader >> 3) & 0x0f;
        int[] sizes = type == TYPE_NB ? FRAME_SIZES_NB : FRAME_SIZES_WB;
        return sizes[frameType] + 1;
    }

    private static boolean startsWith(byte[] data, int length, byte[] prefix) {
        if (length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
