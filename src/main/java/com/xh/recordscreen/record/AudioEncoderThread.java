/*
 * Encodes mono PCM audio to AAC and writes the encoded frames into the MediaMuxer owned by
 * ScreenRecordHelper2. The constructor configures and starts the codec at once. start sets the
 * running flag and subscribes to CustomVoiceManager, whose callbacks pass PCM chunks to encode.
 * stopMediaCodec clears the flag, releases the codec, withdraws the audio track from the helper
 * and unsubscribes. Both the callback and stopMediaCodec hold lockObject, so a chunk is never
 * encoded on a released codec.
 */
package com.xh.recordscreen.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.xh.business_module.agoralivechat.CustomVoiceManager;
import com.xh.business_module.agoralivechat.OnCustomDataHelper;
import com.xh.common.log.LLog;
import com.xh.recordscreen.ScreenRecordManager;

import frame.utils.MLog;

import java.io.IOException;
import java.nio.ByteBuffer;

// 音频编码器
public class AudioEncoderThread {
    public static final String TAG = "AudioEncoderThread";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;
    /**
     * Reused for every dequeueOutputBuffer call, which refills it with the size, flags and
     * timestamp of the buffer it returns.
     */
    private MediaCodec.BufferInfo mBufferInfo;

    private ScreenRecordHelper2 mScreenRecordHelper2;
    private MediaFormat audioFormat;
    private MediaCodec mMediaCodec;
    private final Object lockObject = new Object();

    public AudioEncoderThread(ScreenRecordHelper2 screenRecordHelper2){
        mScreenRecordHelper2 = screenRecordHelper2;
        mBufferInfo = new MediaCodec.BufferInfo();
        prepare();
    }


    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 64000;


    private void prepare() {
        int channelCount = 1;
        // One channel at 16,000 samples per second, encoded at 64,000 bits per second.
        audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, channelCount);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLE_RATE);

        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The codec starts here, before any audio arrives, so that its output format can appear as
        // soon as draining begins in encode.
        mMediaCodec.start();

        Log.e(TAG, "format: " + audioFormat);
    }

    public void start() {

        MLog.d(PARENT_TAG, TAG, "start: ");
        synchronized (lockObject) {
            isRunnable = true;
            CustomVoiceManager.getInstance().checkToStart();
            CustomVoiceManager.getInstance().addCustomDataListener(mCustomDataListener);

        }

    }

    public void stopMediaCodec() {
        MLog.d(PARENT_TAG, TAG, "stopMediaCodec: ");
        synchronized (lockObject) {
            isRunnable = false;
            if (mMediaCodec != null) {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
            // Tells the helper the audio track is no longer ready and clears its stored format.
            mScreenRecordHelper2.setAudioToReady(false,null);
            //停止录音
            CustomVoiceManager.getInstance().checkToStop();
            CustomVoiceManager.getInstance().removeCustomDataListener(mCustomDataListener);
        }

    }


    private void encode(final ByteBuffer data, final int length, final long presentationTimeUs) {

        // Drops chunks that arrive before start or after stopMediaCodec.
        if (!isRunnable) return;
        // Once the audio track is registered but video is not yet ready, chunks are dropped whole,
        // neither queued nor drained.
        if (mScreenRecordHelper2.isAudioReady() && !mScreenRecordHelper2.isVideoReady()) return;

        if (mScreenRecordHelper2.getMuxer() == null) {
            MLog.d(PARENT_TAG, TAG, "encode: MediaMuxerRunnable is unexpectedly null");
            return;
        }

        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();


        // Before the muxer starts, no input is queued, but output is still drained below; that is
        // how the format-change event is seen and reported to the helper.
        if (mScreenRecordHelper2.isMuxerStarted()) {
            final int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                final ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                if (data != null) {
                    inputBuffer.put(data);
                }

                // 没有数据时给编码器打上结束标志
                if (length <= 0) {
                    // send EOS to encoder
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    // Queues length bytes from the start of the buffer. The chunk must fit into
                    // the codec's input buffer, since put throws BufferOverflowException
                    // otherwise.
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
                }
            }
        }


        final ByteBuffer[] encoderOutputBuffers = mMediaCodec.getOutputBuffers();
        // 取出已编码的数据, 遇到任何非数据状态即结束本轮
        int encoderStatus;
        // The loop repeats only after a real output buffer. Any negative status, including a
        // format change or an unexpected code, ends this round after it is handled.
        do {

            encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER
                    || encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                // should happen before receiving buffers, and should only happen once
                final MediaFormat newFormat = mMediaCodec.getOutputFormat();
                MLog.d(PARENT_TAG, TAG, "encode: 添加音轨 INFO_OUTPUT_FORMAT_CHANGED " + newFormat.toString());
                // Only the first format is handed to the helper; later format changes are logged
                // and ignored.
                if (!mScreenRecordHelper2.isAudioReady()) mScreenRecordHelper2.setAudioToReady(true, newFormat);
            } else if (encoderStatus < 0) {
                // unexpected status
                MLog.d(PARENT_TAG, TAG, "encode: encoderStatus < 0");
            } else {
                final ByteBuffer outputBuffer = encoderOutputBuffers[encoderStatus];
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // You shall not call IMediaMuxer#writeSampleData , only write CSD data only if you already set format
                    // however MediaCodec#dequeueOutputBuffer may return INFO_OUTPUT_FORMAT_CHANGED  at the beginning and
                    // MediaFormat from this call will contains CSD
                    mBufferInfo.size = 0;
                }
                // Codec-config buffers, whose size was set to 0 above, and buffers produced before
                // the muxer starts are not written, but they are still released below.
                if (mBufferInfo.size != 0 && mScreenRecordHelper2.isMuxerStarted()) {

                    // The codec's timestamp is replaced with wall-clock time from getPTSUs, which
                    // is kept from going backwards.
                    mBufferInfo.presentationTimeUs = getPTSUs();
                    // here to add audio track data
                    LLog.d(TAG, "encode: 发送音频数据 " + mBufferInfo.size);
                    MediaMuxer muxer = mScreenRecordHelper2.getMuxer();
                    if (muxer != null) {
                        muxer.writeSampleData(mScreenRecordHelper2.getAudioTrackIndex(), outputBuffer, mBufferInfo);// 发送音频数据
                    }
                    prevOutputPTSUs = mBufferInfo.presentationTimeUs;
                }
                // Every real output buffer goes back to the codec, whether or not it was written,
                // so the codec does not run out of buffers.
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);

            }
        } while (encoderStatus >= 0);
    }

    /**
     * Example: a nanoTime of 5,000,000,000 ns gives 5,000,000 µs, minus 200,000, which is
     * 4,800,000 µs.
     */
    private long getPTSUs() {
        // 纳秒转微秒, 并提前 200ms
        long result = System.nanoTime() / 1000L - 200 * 1000L;
        // presentationTimeUs should be monotonic
        // otherwise muxer fail to write
        if (result < prevOutputPTSUs) {
            // This sets the result equal to prevOutputPTSUs. For example, with a previous value of
            // 4,900,000 and a new value of 4,800,000, it returns 4,900,000.
            result = (prevOutputPTSUs - result) + result;
        }
        return result;
    }

    /**
     * volatile so that the unlocked check at the top of encode sees the value written by start or
     * stopMediaCodec.
     */
    private volatile boolean isRunnable = false;

    private long prevOutputPTSUs = 0;

    private static final int TIMEOUT_USEC = 10000;    // 10[msec]
    private static final String MIME_TYPE = "audio/mp4a-latm";    // AAC


    /**
     * result is used as the chunk length in bytes, and a value of 0 or less makes encode send
     * end-of-stream. The wrapped buffer reads from the start of data.
     */
    private OnCustomDataHelper.OnCustomDataListener mCustomDataListener = (result, data) -> {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);

        // lock 保证 callback 时，返回的音频数据 与 stopMediaCodec() 同步

        synchronized (lockObject) {
            encode(byteBuffer, result, getPTSUs());
        }
    };


}
