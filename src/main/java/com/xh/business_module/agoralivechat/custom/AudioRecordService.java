/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a background thread while a client is
 * bound, and hands each buffer it reads to a listener registered on the binder. Binding creates
 * the AudioServiceBind and starts a RecordThread. The thread pushes data through that binder's
 * putVoiceData, which forwards it to whatever OnAudioDataListener the client set. The volatile
 * stopped flag is the only signal back to the thread: onDestroy sets it, the loop exits after its
 * current read, and the thread then stops and releases the recorder itself.
 */
package com.xh.business_module.agoralivechat.custom;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * <br/>类描述: Service形式的录音作业
 */
public class AudioRecordService extends Service {

    private static final String TAG = AudioRecordService.class.getSimpleName();

    /**
     * Created in onBind before the thread starts, so the recording loop's null check passes once
     * data flows.
     */
    private AudioServiceBind mAudioServiceBind;
    /**
     * Volatile because the main thread writes it in onDestroy and the recording loop reads it on
     * another thread. Nothing in this class sets it back to false.
     */
    private volatile boolean stopped;
    private RecordThread thread;

    public interface OnAudioDataListener {
        /**
         * size is the byte count returned by AudioRecord.read, and data is the shared read buffer
         * that the next read overwrites, so a listener must copy any bytes it keeps past the call.
         */
        void onData(int size, byte[] data);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is made before startRecording, so the new thread can find it as soon as it
        // starts delivering buffers.
        mAudioServiceBind = new AudioServiceBind();
        startRecording();

        return mAudioServiceBind;
    }

    private void startRecording() {
        Log.d(TAG, "startRecording: this: " + this + " stopped: " + stopped);

        thread = new RecordThread();
        thread.start();
    }

    private void stopRecording() {
        stopped = true;
    }

    @Override
    public void onDestroy() {
        stopRecording();
        Log.d(TAG, "onDestroy: this: " + this + " stopped: " + stopped);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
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

        RecordThread() {
            // The smallest byte count the device accepts for this rate, channel and encoding
            // serves as both the recorder's buffer size and the read chunk, so each read yields at
            // most that many bytes.
            int bufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_COUNT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            buffer = new byte[bufferSize];
        }

        @Override
        public void run() {
            Log.d(TAG, "run: ");
            try {
                audioRecord.startRecording();
                // The flag is checked only between reads, so a stop takes effect after the read in
                // progress returns.
                while (!stopped) {
                    int size = audioRecord.read(buffer, 0, buffer.length);
                    // Sizes of zero or more are forwarded, while negative values are AudioRecord
                    // error codes that are only logged. The loop keeps running in both cases.
                    if (size >= 0) {
                        if (mAudioServiceBind != null) {
                            mAudioServiceBind.putVoiceData(size, buffer);
                        }

                    } else {
                        logRecordError(size);
                    }
                }
                // Release runs on this thread after the loop ends, so the recorder is not released
                // while this thread is inside read. If an exception escapes the loop, this call is
                // skipped.
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps four AudioRecord error codes to text. Any other negative value logs an empty
         * message.
         */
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

        private void release() {
            if (audioRecord != null) {
                // Stops capture and releases the native recorder.
                audioRecord.stop();
                audioRecord.release();
                buffer = null;
            }
        }
    }

    public class AudioServiceBind extends Binder {
        private OnAudioDataListener onAudioDataListener;

        public AudioRecordService getService() {
            return AudioRecordService.this;
        }

        public void setOnAudioDataListener(OnAudioDataListener onAudioDataListener) {
            this.onAudioDataListener = onAudioDataListener;
        }

        /**
         * Runs on the recording thread, so the listener runs there too. The local copy keeps a
         * concurrent setOnAudioDataListener(null) between the check and the call from causing a
         * NullPointerException.
         */
        public void putVoiceData(int size, byte[] data) {
            OnAudioDataListener listener = onAudioDataListener;
            if (listener != null) {
                listener.onData(size, data);
            }
        }
    }
}
