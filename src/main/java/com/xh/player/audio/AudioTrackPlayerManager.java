/*
 * Plays an AMR file by decoding it frame by frame, scaling and clipping each sample by a volume
 * multiplier, passing the PCM through Sonic to change speed and streaming the output to an
 * AudioTrack. initMediaPlayer builds the decoder, Sonic and track; startMediaPlayer seeks the file
 * to progress and starts the decoder, which calls back into onDecodeAmrFrame and onDecodeComplete.
 * The only position kept is progress, so pause and seek just stop decoding and the next start
 * resumes from it.
 */
package com.xh.player.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.xh.player.audio.amrdecode.AmrFileDecoder;
import com.xh.player.util.audio.AmplitudeCalculator;
import com.xh.player.util.audio.AmrConstant;
import com.xh.player.util.audio.CompoundFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.vinuxproject.sonic.Sonic;

public class AudioTrackPlayerManager implements IPlayerManager, AmrFileDecoder.AmrDecoderListener {
    private static final String TAG = "AudioTrackPlayerManager";
    private AudioTrack mAudioTrack;
    private PlayProgressCallBack mCallBack;
    private FrameVolumeCallBack mFrameVolumeCallBack;

    private Sonic mSonic;
    private float mSpeed = 1.0f;


    private CompoundFileManager mCompoundFileManager = new CompoundFileManager();
    private String audioPath;
    private long duration = 1;
    private float multiplier = 1.0f;
    /**
     * Playback position, advanced by 20 per decoded input frame whatever the speed, and turned
     * into a file offset by seekByTime on each start.
     */
    private int progress = 0;
    private AmrFileDecoder amrFileDecoder;
    /**
     * Byte buffer for one frame as little-endian 16-bit PCM; 640 bytes hold 320 samples and it
     * grows when a frame is longer.
     */
    private byte[] samples = new byte[640];
    /**
     * Output buffer for Sonic; when smaller than the bytes Sonic has ready, it is replaced by one
     * twice that size.
     */
    private byte[] modifiedSamples = new byte[16];
    /**
     * Toggled after every write to the track, so progress is reported on every other write.
     */
    private boolean skipCallBack = true;

    private static final int mStreamType = AudioManager.STREAM_MUSIC;
    private static final int mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int mSampleRateInHz;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this manager.
     */
    private Handler handler = new Handler();
    private AmplitudeCalculator mAmplitudeCalculator;
    private AudioOverFlowLog audioOverFlowLog;


    private void initData() {

        // Header type 1 selects 8000 Hz and anything else 16000 Hz; Sonic and the track are then
        // built at that rate.
        int amrType = AmrConstant.readHeader(new File(audioPath));
        if (amrType == 1) {
            mSampleRateInHz = 8000;
        } else {
            mSampleRateInHz = 16000;
        }
        initSonic();

        setDuration(mCompoundFileManager.getDuration(new File(audioPath)));
        amrFileDecoder = new AmrFileDecoder(amrType);

        int bufferSizeInBytes = AudioTrack.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);

        mAudioTrack = new AudioTrack(mStreamType, mSampleRateInHz, mChannelConfig, mAudioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM);
    }

    private void initSonic() {
        mSonic = new Sonic(mSampleRateInHz, 1);
        mSonic.setSpeed(mSpeed);
    }

    @Override
    public void initMediaPlayer(String url) {
        // When a decoder already exists, the previous track and decoder are stopped, and the track
        // is released, before new ones replace them.
        if (amrFileDecoder != null) {
            releaseMediaPlayer();
            if (mAudioTrack != null) {
                mAudioTrack.release();
            }
        }
        this.audioPath = url;
        initData();
        audioOverFlowLog = new AudioOverFlowLog(audioPath);
    }

    @Override
    public void startMediaPlayer() {
        skipCallBack = false;
        amrFileDecoder.setAmrDecoderListener(this);
        try {
            mAudioTrack.play();
            InputStream audioInput = new FileInputStream(audioPath);
            // Turns progress into a byte offset so decoding resumes there; the decoder and track
            // are used unguarded, so initMediaPlayer must run first.
            long seekPosition = mCompoundFileManager.seekByTime(progress, new File(audioPath));
            amrFileDecoder.start(audioInput, seekPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseMediaPlayer() {
        if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.pause();
            amrFileDecoder.stop();
        }
        if (audioOverFlowLog != null) {
            audioOverFlowLog.calculateAndLog();
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.stop();
            amrFileDecoder.stop();
        }
        if (audioOverFlowLog != null) {
            audioOverFlowLog.calculateAndLog();
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        mSonic.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void seekToProgress(int msec) {
        // Only stores the new position and stops decoding; playback resumes there on the next
        // startMediaPlayer.
        progress = msec;
        pauseMediaPlayer();
    }

    @Override
    public void setCallBack(PlayProgressCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public int getDuration() {
        return (int) duration;
    }

    @Override
    public int getCurrentPosition() {
        return progress;
    }


    @Override
    public void onDecodeAmrFrame(short[] amrFrame) {
        // Frames arriving while the track is not playing, e.g. just after a pause, are dropped
        // without advancing progress.
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) return;

        short maxVolume = 0;

        for (int i = 0; i < amrFrame.length; i++) {
            audioOverFlowLog.increaseFrameCount();
            // Example: with multiplier 2.0 a sample of 20000 gives 40000, above 32767, so it is
            // clamped to 32767 and counted as an overflow.
            int value = (int) (amrFrame[i] * multiplier);
            if (value > Short.MAX_VALUE) {
                audioOverFlowLog.increaseOverFlowCount();
                value = Short.MAX_VALUE;
            } else if (value < Short.MIN_VALUE) {
                audioOverFlowLog.increaseOverFlowCount();
                value = Short.MIN_VALUE;
            }
            amrFrame[i] = (short) value;

            if (mFrameVolumeCallBack != null) {
                short volume = (short) Math.abs(value);
                if (maxVolume < volume) {
                    maxVolume = volume;
                }
            }
        }


        if (samples.length < amrFrame.length * 2) {
            samples = new byte[amrFrame.length * 2];
        }

        // Writing starts at index 0, and only amrFrame.length * 2 bytes are handed to Sonic, so a
        // larger buffer's tail is ignored.
        ByteBuffer.wrap(samples).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(amrFrame);
        mSonic.putBytes(samples, amrFrame.length * 2);

        int availableSize = mSonic.availableBytes();
        progress += 20;
        if (availableSize > 0) {
            if (modifiedSamples.length < availableSize) {
                modifiedSamples = new byte[availableSize * 2];
            }

            // Nothing is written or reported for a frame when Sonic has no output ready.
            mSonic.receiveBytes(modifiedSamples, availableSize);
            mAudioTrack.write(modifiedSamples, 0, availableSize);
            if (mCallBack != null && !skipCallBack) {
                handler.post(() -> {
                    mCallBack.onProgressChange(progress);
                });
            }
            skipCallBack = !skipCallBack;
        }

        if (mFrameVolumeCallBack != null) {
            int amplitude = mAmplitudeCalculator.calculateAmplitude(maxVolume);
            handler.post(() -> {
                mFrameVolumeCallBack.onVolumeCallback(amplitude);
            });
        }


    }

    @Override
    public boolean skipDecode(byte[] bytes) {
        return false;
    }

    @Override
    public void onDecodeComplete(boolean isLast) {
        // Only the last decode completion reports the full duration and completion, so listeners
        // see the position end equal to duration.
        if (isLast) {
            if (mCallBack != null) {
                handler.post(() -> {
                    mCallBack.onProgressChange((int) duration);
                    mCallBack.onCourseAudioPlayCompleted();
                });
            }
            if (audioOverFlowLog != null) {
                audioOverFlowLog.calculateAndLog();
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        multiplier = volume;
    }


    @Override
    public void onDecodeComplete() {

    }

    @Override
    public void setFrameVolumeCallback(FrameVolumeCallBack frameVolumeCallBack) {
        // The calculator is created before the callback is stored, so a frame that sees the
        // callback already finds the calculator.
        mAmplitudeCalculator = new AmplitudeCalculator();
        mFrameVolumeCallBack = frameVolumeCallBack;
    }

    private void setDuration(long duration) {
        this.duration = duration;
    }
}
