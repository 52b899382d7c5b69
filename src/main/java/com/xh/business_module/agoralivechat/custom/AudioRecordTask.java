/*
 * Captures microphone audio in the same way as the service, but as a plain object: start()
 * launches a RecordThread that reads 16 kHz mono PCM and passes each buffer to the
 * OnAudioDataListener set on the task, and stop() ends it. Each thread owns its own AudioRecord
 * and stopped flag, so a restart discards the old thread and builds a new one. Stopping runs on
 * the caller's thread: stopRecord marks the thread stopped, interrupts it and releases the
 * recorder under the thread's monitor, while run works on local copies taken at start.
 */
package com.xh.business_module.agoralivechat.custom;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.xh.business_module.agoralivechat.CustomVoiceManager;

import frame.utils.MLog;

/**
 * <br/>类描述: 录音作业
 */
public class AudioRecordTask {

    private static final String TAG = AudioRecordTask.class.getSimpleName();
    private static String PARENT_TAG = CustomVoiceManager.PARENT_TAG;

    /**
     * Read by the recording thread on every buffer without a lock. Set it before start() so the
     * first buffers are delivered.
     */
    private OnAudioDataListener onAudioDataListener;

    public interface OnAudioDataListener {
        void onData(int size, byte[] data);
    }

    private RecordThread thread;

    public void start() {
        MLog.d(PARENT_TAG, TAG, "start: this: " + this);
        // The previous thread is stopped first, so this task never has two recorders running at
        // once.
        if (thread != null) {
            thread.stopRecord();
        }

        thread = new RecordThread();
        thread.start();
    }

    public void stop() {
        MLog.d(PARENT_TAG, TAG, "stop: this: " + this);
        if (thread != null) {
            thread.stopRecord();
            // Dropping the reference makes a second stop() do nothing.
            thread = null;
        }
    }

    public void setOnAudioDataListener(OnAudioDataListener onAudioDataListener) {
        this.onAudioDataListener = onAudioDataListener;
    }

    // ------------------------------------------------------------------------------
    //  自定义录音线程作业
    // ------------------------------------------------------------------------------

    public class RecordThread extends Thread {

        public static final int DEFAULT_SAMPLE_RATE = 16000;
        public static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
        public static final int DEFAULT_CHANNEL_COUNT = 1;

        private AudioRecord audioRecord;
        private byte[] buffer;
        /**
         * Written by stopRecord and read through the synchronized isStop, so the loop sees the
         * flag and the release as one step.
         */
        private volatile boolean stopped;

        RecordThread() {
            int bufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_COUNT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            buffer = new byte[bufferSize];
        }

        @Override
        public void run() {
            Log.d(TAG, "run: ");
            try {
                // 本地持有引用，stopRecord 会把字段置空
                AudioRecord audioRecord;
                byte[] buffer;
                // Taking copies and checking stopped under the same lock as stopRecord gives two
                // outcomes. Either stopRecord ran first and run returns without recording, or
                // startRecording completes before release can null the fields.
                synchronized (this) {
                    audioRecord = this.audioRecord;
                    buffer = this.buffer;
                    if (stopped) {
                        return;
                    }
                    audioRecord.startRecording();
                }
                // Once stopRecord has run, the loop ends at this check after the current read
                // returns.
                while (!isStop()) {
                    int size = audioRecord.read(buffer, 0, buffer.length);
                    if (size >= 0) {
                        // The local copy keeps a listener cleared between the null check and the
                        // call from throwing.
                        OnAudioDataListener listener = onAudioDataListener;
                        if (listener != null) {
                            listener.onData(size, buffer);
                        }

                    } else {
                        logRecordError(size);
                    }
                }
                // stopRecord has normally released and nulled the fields already, so the null
                // check inside release makes this call do nothing.
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void logRecordError(int readSize) {
            String errorInfo = "";
            switch (readSize) {
                case AudioRecord.ERROR_INVALID_OPERATION:
                    errorInfo = "failure due to the improper use of method";
                    break;

                case AudioRecord.ERROR_BAD_VALUE:
                    errorInfo = "failure due to the use of an invalid value";
                    break;

                case AudioRecord.ERROR:
                    errorInfo = "generic operation failure";
                    break;

                case AudioRecord.ERROR_DEAD_OBJECT:
                    errorInfo = "object is no longer valid and needs to be recreated";
                    break;
            }

            Log.e(TAG, errorInfo);
        }

        public synchronized void stopRecord() {
            Log.d(TAG, "stopRecord: ");
            stopped = true;
            // The interrupt is sent before the release, but the loop itself only looks at the
            // stopped flag.
            interrupt();// 提前关联中断一下
            release();
        }

        /**
         * Synchronized and null-checked, so calls from stopRecord and from run after the loop
         * release the recorder only once.
         */
        private synchronized void release() {
            Log.d(TAG, "release: audioRecord: " + audioRecord);
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                buffer = null;
            }
        }

        private synchronized boolean isStop() {
            return stopped;
        }
    }
}
