/*
 * Checks whether the microphone can record by opening a short-lived AudioRecord, starting it and
 * reading back the states it reports. The check is reached through a single instance that is
 * created lazily.
 */
package com.xh.business_module.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorderCheckStatusHelper {
    private static final String TAG = AudioRecorderCheckStatusHelper.class.getSimpleName();

    private static volatile AudioRecorderCheckStatusHelper instance;

    /**
     * Double-checked locking: the field is volatile, so an instance built inside the lock is seen
     * by other threads, and only one is ever created.
     */
    public static AudioRecorderCheckStatusHelper getInstance() {
        if (instance == null) {
            synchronized (AudioRecorderCheckStatusHelper.class) {
                if (instance == null) {
                    instance = new AudioRecorderCheckStatusHelper();
                }
            }
        }
        return instance;
    }

    public boolean validateMicAvailability() {
        Boolean available = true;
        AudioRecord recorder =
            new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT, 44100);
        // The mic counts as unavailable if the recorder is not stopped before starting, is not
        // recording after startRecording, or throws IllegalStateException. The finally block
        // releases the native recorder on every path.
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;

            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;

            }
            recorder.stop();
        } catch (IllegalStateException e) {
            available = false;
        } finally {
            recorder.release();
        }
        return available;
    }

    public boolean checkAudioRecorderStatus(){
        return true;
    }

}
