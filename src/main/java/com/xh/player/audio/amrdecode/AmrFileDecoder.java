/*
 * Reads AMR frames from a stream on a background thread, feeds each to a MediaCodec decoder and
 * passes the PCM out through a listener. start() stops any earlier run and spawns a thread running
 * decode(). The decodeThread field marks the one live run, and every callback checks it, so a run
 * that is no longer current stays silent. decode() skips to the seek position and cuts the stream
 * into frames by their header byte, and decodeFrame() pushes one frame in and drains the output
 * that is ready.
 */
package com.xh.player.audio.amrdecode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.xh.player.util.audio.AmrConstant;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Decodes an AMR stream (narrowband or wideband) frame by frame on its own thread with the
 * platform's AMR decoder and hands each frame's 16-bit PCM to the listener.
 */
public class AmrFileDecoder {

    private static final String TAG = "AmrFileDecoder";
    /**
     * Body lengths indexed by four bits of the frame header; the read adds one byte for the header
     * itself, so an entry of 0 gives a frame of just the header byte.
     */
    private static final int[] FRAME_SIZES_NB = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] FRAME_SIZES_WB = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};
    /**
     * The longest time, in microseconds, that one wait for a decoder buffer may block.
     */
    private static final long TIMEOUT_US = 10_000;

    /**
     * Hears the decoding: {@link #skipDecode} sees each frame's bytes first and may drop it,
     * {@link #onDecodeAmrFrame} gets the PCM of each decoded frame, {@link #onDecodeComplete}
     * ends the run: true when the stream was read to its end, false when it failed or was
     * stopped.
     */
    public interface AmrDecoderListener {
        boolean skipDecode(byte[] data);

        void onDecodeAmrFrame(short[] pcmFrame);

        void onDecodeComplete(boolean isLast);
    }

    private final int mode;
    private AmrDecoderListener listener;
    /** The thread of the current run; stop() clears it, so an older run sees it is no longer current. */
    private volatile Thread decodeThread;

    /**
     * @param mode {@link AmrConstant#TYPE_NB} for narrowband, any other value for wideband
     */
    public AmrFileDecoder(int mode) {
        this.mode = mode;
    }

    public void setAmrDecoderListener(AmrDecoderListener listener) {
        this.listener = listener;
    }

    /**
     * Starts decoding {@code input} from byte {@code seekPosition} (which must be the start of a
     * frame, after the file header) on a new thread; a run still going is stopped first. The
     * stream is closed when the run ends.
     */
    public synchronized void start(final InputStream input, final long seekPosition) {
        stop();
        // The listener is captured now, so a later setAmrDecoderListener call does not change
        // where an already started run sends its calls.
        final AmrDecoderListener runListener = listener;
        decodeThread = new Thread(() -> decode(input, seekPosition, runListener), TAG);
        decodeThread.start();
    }

    /** Stops the run; the listener hears nothing more from it. */
    public synchronized void stop() {
        Thread thread = decodeThread;
        decodeThread = null;
        // There is no interrupt when stop() runs on the decode thread itself, as from a listener
        // callback; clearing decodeThread is enough there, because the loop checks isCurrentRun
        // for each frame.
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    private void decode(InputStream input, long seekPosition, AmrDecoderListener runListener) {
        boolean wideband = mode != AmrConstant.TYPE_NB;
        int[] frameSizes = wideband ? FRAME_SIZES_WB : FRAME_SIZES_NB;
        MediaCodec codec = null;
        boolean reachedEnd = false;
        try {
            long skipped = 0;
            // skip() may skip fewer bytes than asked, so it loops; a return of 0 or less ends the
            // loop with the stream wherever it stopped.
            while (skipped < seekPosition) {
                long n = input.skip(seekPosition - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            String mime = wideband ? MediaFormat.MIMETYPE_AUDIO_AMR_WB : MediaFormat.MIMETYPE_AUDIO_AMR_NB;
            MediaFormat format = MediaFormat.createAudioFormat(mime, wideband ? 16000 : 8000, 1);
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long presentationUs = 0;
            while (isCurrentRun()) {
                int header = input.read();
                if (header < 0) {
                    reachedEnd = true;
                    break;
                }
                // Example: a header byte of 0x3C gives (0x3C >> 3) & 0x0f = 7, so the frame is
                // entry 7 of the table plus the header byte.
                byte[] frame = new byte[frameSizes[(header >> 3) & 0x0f] + 1];
                frame[0] = (byte) header;
                int read = 1;
                while (read < frame.length) {
                    int n = input.read(frame, read, frame.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                // A frame cut short by the stream's end is dropped, and the run counts as having
                // read to the end.
                if (read < frame.length) {
                    reachedEnd = true;
                    break;
                }
                if (runListener != null && runListener.skipDecode(frame)) {
                    // Skipped frames still advance the time stamp, so later frames keep their
                    // place in time.
                    presentationUs += AmrConstant.FRAME_DURATION_MS * 1000L;
                    continue;
                }
                decodeFrame(codec, info, frame, presentationUs, runListener);
                presentationUs += AmrConstant.FRAME_DURATION_MS * 1000L;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "decode failed", e);
            reachedEnd = false;
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
        // A stopped run stays silent unless it had already read to the end; a run that failed
        // while still current hears false.
        if (runListener != null && (isCurrentRun() || reachedEnd)) {
            runListener.onDecodeComplete(reachedEnd);
        }
    }

    private boolean isCurrentRun() {
        return decodeThread == Thread.currentThread();
    }

    private void decodeFrame(MediaCodec codec, MediaCodec.BufferInfo info, byte[] frame,
                             long presentationUs, AmrDecoderListener runListener) {
        int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
        if (inIndex >= 0) {
            ByteBuffer in = codec.getInputBuffer(inIndex);
            in.clear();
            in.put(frame);
            codec.queueInputBuffer(inIndex, 0, frame.length, presentationUs, 0);
        }
        int outIndex;
        // Drains every ready output buffer, waiting TIMEOUT_US only for the first and then polling
        // with 0. When no input was queued it polls from the start. Format-change and try-again
        // results are negative and end the loop.
        while ((outIndex = codec.dequeueOutputBuffer(info, inIndex >= 0 ? TIMEOUT_US : 0)) >= 0) {
            ByteBuffer out = codec.getOutputBuffer(outIndex);
            if (out != null && info.size > 0) {
                out.position(info.offset);
                out.limit(info.offset + info.size);
                // The 16-bit PCM is read as little-endian shorts and copied into an array, so the
                // output buffer can be released right after.
                ShortBuffer samples = out.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                short[] pcm = new short[samples.remaining()];
                samples.get(pcm);
                if (runListener != null && isCurrentRun()) {
                    runListener.onDecodeAmrFrame(pcm);
                }
            }
            codec.releaseOutputBuffer(outIndex, false);
            inIndex = -1;
        }
    }
}
