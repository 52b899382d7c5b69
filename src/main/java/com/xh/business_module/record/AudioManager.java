/*
 * Drives one MediaRecorder at a time. prepareAudio makes a fresh .amr file, starts recording into
 * it and calls wellPrepared; getVoiceLevel samples loudness while isPrepared holds; release or
 * cancel end the recording. isPrepared is the shared guard: it is false until start succeeds, and
 * release clears it first. Any failure in prepareAudio releases the recorder and clears the path,
 * so getCurrentFilePath returns null after a failed start.
 */
package com.xh.business_module.record;

import android.media.MediaRecorder;

import com.xh.common.log.HLog;

import java.io.File;
import java.util.UUID;

/**
 * 录音: records the microphone into a new .amr file in the given directory. wellPrepared tells the
 * recording view once recording runs; release keeps the file, cancel deletes it.
 */
public class AudioManager {

    private static final String TAG = "AudioManager";

    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStageListener mListener;

    public interface AudioStageListener {
        void wellPrepared();
    }

    public AudioManager(String dir) {
        mDir = dir;
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            // Cleared first, so getVoiceLevel reads nothing during setup or after a failure
            // partway through.
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random name on each call, so a new recording never overwrites an earlier file.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            HLog.d(TAG, "prepareAudio: " + e);
            release();
            mCurrentFilePath = null;
        }
    }

    /**
     * The loudness now, from 1 to maxLevel (1 when not recording).
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            // With maxLevel 7, amplitude 32767 gives 7*32767/32768 = 6, plus 1 is 7, and amplitude
            // 0 gives 1, so results run from 1 to maxLevel.
            try {
                // getMaxAmplitude() is 1..32767
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                HLog.d(TAG, "getVoiceLevel: " + e);
            }
        }
        return 1;
    }

    public void release() {
        isPrepared = false;
        if (mMediaRecorder != null) {
            try {
                // stop can throw, e.g. when no audio was captured yet; catching it lets the
                // release and the null reset below still run.
                mMediaRecorder.stop();
            } catch (Exception e) {
                HLog.d(TAG, "release: " + e);
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void cancel() {
        // Releases first so the recorder no longer writes to the file being deleted.
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
