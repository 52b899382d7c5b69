/*
 * Records 16 kHz mono 16-bit PCM from an IAudioProvider, encodes it to AMR-WB with a MediaCodec
 * and writes the encoded frames to a file on one background thread. Callers call setUp first, then
 * init (which initialises the provider and starts the codec), then set a frame callback, then
 * start, which submits run to the executor. run holds the object's lock for the whole session and
 * loops: it feeds PCM into free codec input buffers, then drains encoded frames and reports each
 * frame's duration and peak amplitude through the callback. Once the provider's read returns a
 * negative count, end-of-stream is queued and run finishes; release frees the provider and the
 * codec.
 */
package com.xh.microrecord.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import com.xh.microrecord.audio.ICwpRecorder.FrameCallBack
import com.xh.microrecord.utils.file.CloseUtils
import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CwpAudioRecorder : ICwpRecorder, Runnable {
    private var outputFilePath: String? = null
    private lateinit var mAudioRecord: IAudioProvider
    private lateinit var mMediaCodec: MediaCodec
    private val service: ExecutorService = Executors.newSingleThreadExecutor()
    private val mInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
    /**
     * Set once the codec emits a buffer flagged end-of-stream; this ends the outer loop in run.
     */
    private var inputEOS = false
    /**
     * Set when the provider's read returns a negative count; the next queued input then carries
     * the end-of-stream flag.
     */
    private var readEOF = false
    private var isRecording = false
    private var frameCallBack: FrameCallBack? = null

    //android音频录制参数
    private var audioSource: Int = 0
    private var bitRate = 0
    private val sampleRateInHz = 16000
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private val channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO
    private var mBufferSizeInBytes = 0
    /**
     * 16000 * 20 / 1000 = 320; used as the byte count read for each codec input buffer and as the
     * size of mBuf.
     */
    private val samplePerFrame = sampleRateInHz * 20 / 1000
    private lateinit var buffer: ByteArray
    /**
     * Largest positive sample in the most recently read chunk, recomputed for each chunk by
     * calMaxAmplitude.
     */
    private var mMaxAmplitude = 0
    /**
     * Scratch pair reused by calMaxAmplitude to hold one little-endian sample.
     */
    private val shortBuffer = byteArrayOf(0, 0)
    /**
     * Receives each encoded frame copied out of the codec's output buffer.
     */
    private lateinit var mBuf: ByteArray
    override fun getMaxAmplitude(): Int {
        return mMaxAmplitude
    }

    /**
     * Requires setUp to have been called first, because initAudioRecord reads the lateinit
     * provider; outputFormat and audioEncoder are not used here. The PCM buffer is sized by
     * AudioRecord.getMinBufferSize for the fixed 16 kHz mono 16-bit settings.
     */
    override fun init(
        audioSource: Int,
        bitRate: Int,
        outputFormat: Int,
        audioEncoder: Int,
        outputFile: String
    ) {
        this.audioSource = audioSource
        this.bitRate = bitRate
        this.outputFilePath = outputFile
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
        buffer = ByteArray(mBufferSizeInBytes)
        mBuf = ByteArray(samplePerFrame)
        initAudioRecord()
        initMediaCodec()
    }

    override fun setUp(audioRecord: IAudioProvider) {
        mAudioRecord = audioRecord
    }

    private fun initAudioRecord() {
        mAudioRecord.init(audioSource, sampleRateInHz, channelConfig, audioFormat, mBufferSizeInBytes)
    }

    private fun initMediaCodec() {
        try {
            // The codec is configured for one channel at 16 kHz with the caller's bit rate; an
            // IOException from creation is only printed.
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_WB)
            val mediaFormat = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AMR_WB, sampleRateInHz, 1
            )
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun start() {
        // Runs run on the single-thread executor, so repeated calls queue sessions one after
        // another instead of running them in parallel.
        service.execute(this)
    }

    override fun run() {
        isRecording = true
        val file = File(outputFilePath)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "创建储存音频文件出错")
            }
        }

        var size = 0
        var dos: DataOutputStream? = null
        // Holds a copy of the last non-empty encoded frame so it can be written again at end of
        // stream; it is resized whenever the frame size changes.
        var lastAmrFramePCM = ByteArray(mInfo.size)

        // The lock is held for the whole session, so the synchronized assignment in release waits
        // until run returns.
        synchronized(this) {
            try {
                // FileOutputStream without append truncates the file, so it is empty here and the
                // AMR-WB magic header is written first.
                dos = DataOutputStream(BufferedOutputStream(FileOutputStream(file)))
                if (!file.exists() || file.length() == 0L) {
                    dos!!.write("#!AMR-WB\n".toByteArray())
                }
                if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    initAudioRecord()
                }
                mAudioRecord.startRecording()
                if (this.inputEOS || this.readEOF) {
                    // After an earlier session has reached end-of-stream, the codec must be
                    // flushed before it accepts new input.
                    mMediaCodec.flush()
                }
                this.inputEOS = false
                this.readEOF = false
                var duration: Long = 0;//生命周期内一次录制的时长
                val durationPerFrame: Long = 20;
                // Each pass fills every free input buffer, then drains at most one output buffer;
                // both calls use zero timeouts, so neither blocks.
                while (!this.inputEOS) {
                    // 只要编码器有空闲输入缓冲区就持续喂数据
                    while (!this.readEOF) {
                        val index = mMediaCodec.dequeueInputBuffer(0);
                        if (index >= 0) {
                            //录音 将PCM数据喂给编码器
                            size = 0//录音PCM长度
                            // Reads until 320 bytes are gathered or the provider returns a
                            // negative count, which marks end of stream.
                            while (size < samplePerFrame) {
                                val s = mAudioRecord.read(buffer, 0, samplePerFrame - size)
                                if (s < 0) {
                                    this.readEOF = true;
                                    break
                                }
                                size += s
                            }

                            //收集最大振幅
                            calMaxAmplitude(buffer, size);

                            val buffer = mMediaCodec.getInputBuffer(index)
                            buffer!!.put(this.buffer, 0, size)
                            // The presentation time is always 0; the final input carries
                            // BUFFER_FLAG_END_OF_STREAM, so the codec later returns an output
                            // flagged the same way.
                            mMediaCodec.queueInputBuffer(
                                index,
                                0,
                                size,
                                0,
                                if (this.readEOF) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                            )
                        } else {
                            break
                        }
                    }

                    // Negative results, such as try-again-later or format and buffer changes, are
                    // retried by looping.
                    var result = mMediaCodec.dequeueOutputBuffer(mInfo, 0)

                    if (result < 0) {
                        continue
                    } else {
                        // Copies mInfo.size encoded bytes into mBuf before the output buffer is
                        // handed back to the codec.
                        mMediaCodec.getOutputBuffer(result)!![mBuf, 0, mInfo.size]
                        mMediaCodec.releaseOutputBuffer(result, false)

                        if ((mInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            this.inputEOS = true;
                            Log.d(TAG, "inputEOS!!");
                        }

                        var array: ByteArray? = null
                        if (mInfo.size != 0) {
                            if (lastAmrFramePCM.size != mInfo.size) {
                                lastAmrFramePCM = ByteArray(mInfo.size)
                            }

                            System.arraycopy(mBuf, 0, lastAmrFramePCM, 0, lastAmrFramePCM.size)
                            array = mBuf
                            size = mInfo.size
                        }

                        //写入Amr编码--非末尾帧写入
                        val isEvenFrame = (duration / durationPerFrame) % 2 == 0L
                        // At end of stream the frame count is forced to be even. With an even
                        // count, the final buffer is dropped. With an odd count, a non-empty final
                        // buffer is written normally, and an empty one is replaced by a repeat of
                        // the last frame. Example: with 3 frames (duration 60) and an empty EOS
                        // buffer, the last frame is written again, ending at duration 80 with 4
                        // frames.
                        if (this.inputEOS) {
                            if (isEvenFrame) {
                                Log.e(TAG, " duration:$duration 最后一帧为奇数，抛弃。")
                                // inputEOS is already true, so this continue ends the outer loop.
                                continue
                            } else if (array == null) { //如果倒数第二帧为偶数片，那么最后一帧也要写入
                                Log.e(TAG, " duration:$duration 再写入一帧")
                                array = lastAmrFramePCM
                                size = lastAmrFramePCM.size
                            }
                        }
                        if (array != null) {
                            duration += durationPerFrame
                            // A missing callback throws here, and the catch below turns that into
                            // stop.
                            val callBack = frameCallBack ?: throw NullPointerException()
                            // duration has already advanced, so a skipped frame still counts
                            // toward the timeline and toward the even-count check.
                            if (callBack.onSkipFrame(duration)) {
                                continue
                            } else {
                                callBack.onRecordFrame(duration, getMaxAmplitude())
                            }
                            dos!!.write(array, 0, size) //到这里，我们Amr一帧就有了，free to go~
                            continue
                        }
                    }
                }
            } catch (e2: Throwable) {
                // Any failure, including a missing callback, ends the session: the provider is
                // stopped and the stream is closed in finally.
                e2.printStackTrace()
                inputEOS = true
                stop()
            } finally {
                CloseUtils.closeIO(dos)
            }
        }
    }

    /**
     * Treats the bytes as little-endian signed 16-bit samples, so only positive values can raise
     * the result, which is reset to 0 for each chunk. Example: bytes 0x34, 0x12 give 4660.
     */
    private fun calMaxAmplitude(buffer: ByteArray, size: Int) {
        mMaxAmplitude = 0
        for (i in 0 until size step 2) {
            shortBuffer[0] = buffer[i]
            shortBuffer[1] = buffer[i + 1]

            val cur = byteToShort(shortBuffer)
            mMaxAmplitude = Math.max(cur.toInt(), mMaxAmplitude)
        }
    }

    private fun byteToShort(b: ByteArray): Short {
        // The low byte is masked to 0..255 while the high byte keeps its sign, so 0x00, 0x80 gives
        // -32768.
        return ((b[0].toInt() and 0xFF) or (b[1].toInt() shl 8)).toShort()
    }

    override fun stop() {
        try {
            // An IllegalStateException from the provider's stop is printed and ignored.
            mAudioRecord.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun release() {
        // The provider is released before the lock is taken; the codec is released only
        // afterwards, once any session holding the lock has left run.
        mAudioRecord.release()
        synchronized(this) { this.isRecording = false }
        mMediaCodec.release()
        Log.e(TAG, "release")
    }

    override fun setFrameCallBack(frameCallBack: FrameCallBack) {
        this.frameCallBack = frameCallBack
    }

    companion object {
        const val TAG = "CwpAudioRecorder"
    }
}
