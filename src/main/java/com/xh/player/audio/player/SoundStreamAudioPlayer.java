/*
 * Plays one audio file through MediaExtractor, MediaCodec and an AudioTrack sink, with play,
 * pause, seek, rate and stop driven from other threads. The constructor reads the duration on a
 * short-lived thread and posts it to the main thread. run(), on the caller's own thread, builds
 * the decoder and sink and loops: it pulls samples, decodes them and writes the PCM. The control
 * calls only set volatile fields that the loop polls, and lock wakes the loop from a pause or a
 * stop.
 */
package com.xh.player.audio.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays one audio file by decoding it with the platform's decoder and streaming the sound to an
 * audio track, at an adjustable rate. It is prepared in the background (the prepared listener
 * hears it on the main thread) and plays on the thread that runs it ({@link #run()}), which ends
 * with the track or on {@link #stop()}.
 */
public class SoundStreamAudioPlayer implements Runnable {

    private static final String TAG = "SoundStreamAudioPlayer";
    private static final long TIMEOUT_US = 10_000;

    private final int id;
    private final String fileName;
    private final MediaCallBack mediaCallBack;
    private final Object lock = new Object();
    private volatile OnProgressChangedListener onProgressChangedListener;
    /**
     * Starts true, so run() waits until start() is called.
     */
    private volatile boolean paused = true;
    private volatile boolean stopped;
    /**
     * A pending seek in microseconds, -1 for none; the loop takes it and resets it.
     */
    private volatile long seekToUs = -1;
    private volatile float rate;
    private volatile long durationUs;
    private volatile long playedUs;
    /**
     * Created by run() on its own thread and set back to null when playing ends; the control
     * methods touch it only while it is non-null.
     */
    private AudioTrackAudioSink sink;

    /**
     * @param id           the track's number, handed back in the progress calls
     * @param fileName     the audio file
     * @param tempo        the playing rate, 1 for normal
     * @param pitchSemi    kept by the platform's rate change
     * @param callBack     hears play, pause and the end, may be null
     * @param preparedListener hears the duration once the file is read
     * @throws IOException when there is no such file
     */
    public SoundStreamAudioPlayer(int id, String fileName, float tempo, float pitchSemi,
                                  MediaCallBack callBack, PreparedListener preparedListener) throws IOException {
        if (fileName == null || !new File(fileName).isFile()) {
            throw new FileNotFoundException(String.valueOf(fileName));
        }
        this.id = id;
        this.fileName = fileName;
        this.rate = tempo;
        this.mediaCallBack = callBack;
        // The duration is read on a separate thread so the constructor does not wait on parsing
        // the file, and both prepared calls then run on the main looper. If an IOException stops
        // the reading, the duration stays 0 and both calls still get 0.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(fileName);
                MediaFormat format = audioFormat(extractor);
                durationUs = format != null && format.containsKey(MediaFormat.KEY_DURATION)
                        ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            } catch (IOException e) {
                Log.e(TAG, "can't read " + fileName, e);
            } finally {
                extractor.release();
            }
            mainHandler.post(() -> {
                if (mediaCallBack != null) {
                    mediaCallBack.onPrepared(getDuration());
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(getDuration());
                }
            });
        }, TAG).start();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /** The length of the audio in ms. */
    public long getDuration() {
        return durationUs / 1000;
    }

    /** How far it has played, in ms. */
    public long getPlayedDuration() {
        return playedUs / 1000;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        // paused is changed under lock so the wait in run() cannot miss the wake-up.
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
        if (sink != null) {
            sink.play();
        }
        if (mediaCallBack != null) {
            mediaCallBack.onPlay();
        }
    }

    public void pause() {
        // No notify is needed here: the loop sees paused on its next pass and waits there.
        paused = true;
        if (sink != null) {
            sink.pause();
        }
        if (mediaCallBack != null) {
            mediaCallBack.onPause();
        }
    }

    /** Plays on from {@code positionMs}. */
    public void seekTo(long positionMs) {
        // Example: seekTo(2500) stores 2 500 000 microseconds, which the loop picks up on its next
        // pass; playedUs is set at once, so getPlayedDuration shows the new place before decoding
        // catches up.
        seekToUs = positionMs * 1000;
        playedUs = seekToUs;
    }

    /** The playing rate, 1 for normal. */
    public void setRate(float rate) {
        this.rate = rate;
        applyRate();
    }

    /** Ends playing; the playing thread finishes. */
    public void stop() {
        // Under lock so a paused loop wakes up and sees stopped; the loop then exits and releases
        // the codec, extractor and sink.
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        if (mediaCallBack != null) {
            mediaCallBack.onStop();
        }
    }

    public void release() {
        stop();
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        boolean ended = false;
        try {
            extractor.setDataSource(fileName);
            MediaFormat format = audioFormat(extractor);
            if (format == null) {
                throw new IOException("no audio in " + fileName);
            }
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            // The buffer is at least 4096 bytes, even when the platform's minimum is smaller.
            int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT), 4096);
            sink = new AudioTrackAudioSink(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            // A rate set before the sink existed was only stored; it is applied now.
            applyRate();
            // If start() ran before the sink existed, its sink.play() was skipped, so the sink is
            // started here.
            if (!paused) {
                sink.play();
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (!stopped) {
                synchronized (lock) {
                    while (paused && !stopped) {
                        lock.wait();
                    }
                }
                if (stopped) {
                    break;
                }
                long seek = seekToUs;
                if (seek >= 0) {
                    seekToUs = -1;
                    // Jumps to the closest sync point and flushes the decoder so that no samples
                    // from the old position reach the sink; input is reopened in case the end had
                    // already been reached.
                    extractor.seekTo(seek, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    codec.flush();
                    inputDone = false;
                }
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(in, 0);
                        if (size < 0) {
                            // An empty buffer with the end flag tells the decoder that no more
                            // input will come; the flag then shows up on its output.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer out = codec.getOutputBuffer(outIndex);
                    if (out != null && info.size > 0) {
                        byte[] chunk = new byte[info.size];
                        out.position(info.offset);
                        out.get(chunk, 0, info.size);
                        sink.write(chunk, 0, chunk.length);
                        // Progress follows the time stamp of the last chunk written, not what the
                        // track has actually sounded.
                        playedUs = info.presentationTimeUs;
                        notifyProgress();
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        ended = true;
                        break;
                    }
                } else if (inputDone && outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ended = true;
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playing failed", e);
            OnProgressChangedListener listener = onProgressChangedListener;
            if (listener != null) {
                listener.onExceptionThrown(e.toString());
            }
            if (mediaCallBack != null) {
                mediaCallBack.onError();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; ended stays false, so no completion is reported.
            Thread.currentThread().interrupt();
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            extractor.release();
            if (sink != null) {
                sink.close(ended);
                sink = null;
            }
        }
        if (ended) {
            // At the end, progress is set to the full length and reported as fraction 1, because
            // notifyProgress never reports 1 itself.
            playedUs = durationUs;
            OnProgressChangedListener listener = onProgressChangedListener;
            if (listener != null) {
                listener.onProgressChanged(id, 1, getDuration());
                listener.onTrackEnd(id);
            }
            if (mediaCallBack != null) {
                mediaCallBack.onComplete();
            }
        }
    }

    private void notifyProgress() {
        OnProgressChangedListener listener = onProgressChangedListener;
        if (listener != null && durationUs > 0) {
            // Example: 30 s played of 120 s gives 0.25. A fraction of 1 is held back for the end,
            // and nothing is reported while the duration is 0.
            double fraction = Math.min(1, (double) playedUs / durationUs);
            if (fraction < 1) {
                listener.onProgressChanged(id, fraction, getPlayedDuration());
            }
        }
    }

    private void applyRate() {
        AudioTrackAudioSink current = sink;
        // A rate of 0 or less is ignored, and a rate the platform rejects is only logged.
        if (current != null && rate > 0) {
            try {
                current.setPlaybackParams(new PlaybackParams().setSpeed(rate));
            } catch (IllegalArgumentException | IllegalStateException e) {
                Log.w(TAG, "rate not applied", e);
            }
        }
    }

    /**
     * Selects the first track whose MIME type starts with audio/ and returns its format; it
     * returns null when there is none, which run() turns into an IOException.
     */
    private static MediaFormat audioFormat(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                return format;
            }
        }
        return null;
    }
}
