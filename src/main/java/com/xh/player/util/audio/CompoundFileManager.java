/*
 * Walks AMR files one frame at a time. Each frame's length comes from AmrConstant.frameLength
 * applied to the first byte at that frame's position, so every offset is found by hopping forward
 * from the end of the header. seekByTime and getDuration only read the file. copy writes a
 * segment's frames into a target at a byte offset and cuts the target off where the written data
 * ends. The shared INSTANCE holds no state, so calls don't affect each other.
 */
package com.xh.player.util.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Measures and splices AMR files (narrowband or wideband) frame by frame: every frame is 20 ms.
 */
public class CompoundFileManager {

    private static final CompoundFileManager INSTANCE = new CompoundFileManager();

    public static CompoundFileManager getInstance() {
        return INSTANCE;
    }

    /**
     * The byte offset in {@code file} where the frame that starts at {@code timeMs} begins: the
     * header length plus the frames before it; the file length when the file is shorter.
     */
    public long seekByTime(long timeMs, File file) throws IOException {
        int type = AmrConstant.readHeader(file);
        if (type == AmrConstant.TYPE_NONE) {
            throw new IOException("not an AMR file: " + file);
        }
        // Integer division drops a partial frame. With 20 ms frames, a timeMs of 50 gives 2 frames
        // and the offset lands at the start of the third frame.
        long frames = timeMs / AmrConstant.FRAME_DURATION_MS;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            long position = AmrConstant.headerLength(type);
            // Stops early when the file runs out. Each step seeks to the frame start and reads its
            // first byte, because that byte decides how far the next hop goes.
            for (long i = 0; i < frames && position < length; i++) {
                raf.seek(position);
                position += AmrConstant.frameLength(type, raf.read());
            }
            // The last hop can pass the end of a truncated file, so the result is clamped to the
            // file length.
            return Math.min(position, length);
        }
    }

    /**
     * The length of the sound in {@code file} in ms: its whole frames times 20; 0 when it is no
     * readable AMR file.
     */
    public long getDuration(File file) {
        int type = AmrConstant.readHeader(file);
        if (type == AmrConstant.TYPE_NONE) {
            return 0;
        }
        long frames = 0;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            long position = AmrConstant.headerLength(type);
            while (position < length) {
                raf.seek(position);
                position += AmrConstant.frameLength(type, raf.read());
                // A last frame whose declared length runs past the end of the file is cut off, so
                // it is not counted.
                if (position <= length) {
                    frames++;
                }
            }
        } catch (IOException e) {
            // On a read error the frames counted so far still make up the returned duration.
            e.printStackTrace();
        }
        return frames * AmrConstant.FRAME_DURATION_MS;
    }

    /**
     * Writes the frames of {@code segment} (without its header) into {@code target} from byte
     * {@code seekTo} on; what {@code target} held after that point is replaced.
     */
    public void copy(File target, File segment, long seekTo) throws IOException {
        int type = AmrConstant.readHeader(segment);
        // A segment without a recognised header is copied whole, from byte 0.
        long from = type == AmrConstant.TYPE_NONE ? 0 : AmrConstant.headerLength(type);
        try (RandomAccessFile in = new RandomAccessFile(segment, "r");
             RandomAccessFile out = new RandomAccessFile(target, "rw")) {
            in.seek(from);
            out.seek(seekTo);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Truncating at the write position drops whatever the target held past the copied
            // frames, including an old tail longer than the new segment.
            out.setLength(out.getFilePointer());
        }
    }
}
