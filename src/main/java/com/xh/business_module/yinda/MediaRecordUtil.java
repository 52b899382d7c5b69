/*
 * Records microphone audio into a new timestamped file under a path prefix and plays audio files
 * back, running each start on one single-thread executor and reporting outcomes to an optional
 * RecordStatus. Record failure, too-short, file-creation failure, success, playback completion and
 * playback error are posted as message codes to MainHandler, which calls the matching listener
 * method. onRecordStart and onRecordStop are instead called directly on whichever thread runs
 * them. A stop that arrives before the recorder has started is remembered and applied once start
 * returns, and a take must last three whole seconds to succeed.
 */
package com.xh.business_module.yinda;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaRecordUtil {

    private MediaRecorder mMediaRecorder;
    private long startTime;
    private long endTime;

    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object, and that thread must have one.
     */
    private MainHandler mMainHandler = new MainHandler();

    private static final String TAG = "record";

    private static final int RECORD_SUCCESS = 100;
    private static final int RECORD_FAIL = 101;
    private static final int RECORD_TOO_SHORT = 102;
    private static final int PLAY_COMPLETION = 103;
    private static final int PLAY_ERROR = 104;
    private static final int RECORD_FILE_CREATE = 105;

    private static final String PLAY_POSITION = "position";

    /**
     * Static, so it is shared by every instance; it is true only from a successful start until the
     * next stopRecord, which reads it to decide whether to defer.
     */
    public static boolean sIsRecordAudio = false;

    private File mAudioFile;

    private String mAudioPath;

    /**
     * Reset by each recording start, and set once stopRecord has begun stopping that recording.
     */
    private boolean mIsStopRecord;

    private ExecutorService mExecutorService;

    private RecordStatus mRecordStatus;

    /**
     * Set on the caller thread and cleared on other threads, hence volatile.
     */
    private volatile boolean isPlaying;

    private volatile boolean mStopRequested;

    private MediaPlayer mediaPlayer;

    public MediaRecordUtil(String audioPath) {
        mAudioPath = audioPath;
        // With a single worker, a queued recording start and a queued playback start run one after
        // another in submission order.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // Cleared before queueing, so a stopRecord issued after this call but before the recorder
        // starts is kept rather than lost.
        mStopRequested = false;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                recordOperation();
            }
        });
    }

    private void recordFail() {
        mAudioFile = null;
        mMainHandler.sendEmptyMessage(RECORD_FAIL);
    }

    private void fileCreateFail() {
        mAudioFile = null;
        mMainHandler.sendEmptyMessage(RECORD_FILE_CREATE);
    }

    private void recordOperation() {
        mIsStopRecord = false;
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        // The recorder is reused across takes; reset returns it to its initial state so it can be
        // configured again.
        mMediaRecorder.reset();
        // The name is the prefix plus the current milliseconds, e.g. prefix "/x/rec" at 12345 ms
        // gives "/x/rec12345.amr".
        mAudioFile = new File(mAudioPath + System.currentTimeMillis() + ".amr");

        boolean fileCreated = true;
        try {
            // The mkdirs result is ignored; a missing parent then shows up as an IOException from
            // createNewFile.
            mAudioFile.getParentFile().mkdirs();
            mAudioFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            fileCreated = false;
        }

        if (!fileCreated) {
            fileCreateFail();
            return;
        }

        try {
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // prepare must follow all configuration calls and start must follow prepare.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Taken after start returns, so the measured length excludes prepare time.
            startTime = System.currentTimeMillis();

            sIsRecordAudio = true;
            logI("start record voice");
            if (mRecordStatus != null) {
                mRecordStatus.onRecordStart();
            }
            // A stop that arrived during prepare found sIsRecordAudio false and only set the flag;
            // now that recording is live, it is carried out here on the executor thread.
            if (mStopRequested) {
                stopRecord();
            }

        } catch (IllegalStateException e) {
            logE(String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            e.printStackTrace();
            recordFail();
        } catch (IOException e) {
            logE(e.getMessage());
            e.printStackTrace();
            recordFail();
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // Not yet recording: only the request is stored. If no start is queued, the flag waits
        // until the next startRecord clears it.
        if (!sIsRecordAudio) {
            mStopRequested = true;
            return;
        }
        sIsRecordAudio = false;
        if (mRecordStatus != null) {
            mRecordStatus.onRecordStop();
        }
        if (mIsStopRecord) {
            return;
        }
        mIsStopRecord = true;
        try {
            logI("stop record voice");
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
            }
            endTime = System.currentTimeMillis();
            // Integer division truncates, so 2999 ms gives 2 and counts as too short, while 3000
            // ms gives 3 and succeeds.
            int time = (int) ((endTime - startTime) / 1000);
            if (time >= 3) {
                mMainHandler.sendEmptyMessage(RECORD_SUCCESS);
            } else {
                // Only the reference is cleared, so getAudioFile returns null; the short file
                // stays on disk.
                mAudioFile = null;
                mMainHandler.sendEmptyMessage(RECORD_TOO_SHORT);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            endTime = System.currentTimeMillis();
            mAudioFile = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            endTime = System.currentTimeMillis();
            mAudioFile = null;
        }
    }

    public void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
    }

    public void playAudio(final File mFile) {
        // Rejected while a playback is queued or running; the flag is set before queueing, so a
        // second quick call is also rejected.
        if (mFile == null || isPlaying) {
            return;
        }
        isPlaying = true;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                startPlay(mFile);
            }
        });
    }

    public void stopPlayAudio() {
        // Clearing the flag alone does not release the player, so a playing player is stopped and
        // released here; playEndOrFail runs here only when stop() throws.
        isPlaying = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    private void startPlay(File file) {
        try {
            // A fresh player is created for each playback and held in the field so stopPlayAudio
            // and playEndOrFail can reach it.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    playEndOrFail(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // invoke the completion listener.
                    return true;
                }
            });
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);
            // Synchronous prepare blocks the executor thread, so anything queued behind it waits
            // until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    /**
     * 播放结束或者失败
     */
    private void playEndOrFail(boolean isEnd) {
        // Cleared first so playAudio accepts a new file as soon as this run ends.
        isPlaying = false;
        if (isEnd) {
            mMainHandler.sendEmptyMessage(PLAY_COMPLETION);
        } else {
            mMainHandler.sendEmptyMessage(PLAY_ERROR);
        }
        // The listeners are cleared before stop and release so a late callback cannot run this
        // cleanup a second time on a released player. Only a completed player may be stopped; after
        // an error or a failed setDataSource/prepare, stop() would throw, so reset and release follow
        // directly.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            if (isEnd) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Null after a failed or too-short take, after a stop that threw, or before any recording.
     */
    public File getAudioFile() {
        return mAudioFile;
    }

    public void setAudioFile(String audioPath) {
        this.mAudioFile = new File(audioPath);
    }

    /**
     * Throws NullPointerException when no file is set, so callers must check getAudioFile first.
     */
    public String getAudioPath() {
        return mAudioFile.getAbsolutePath();
    }

    public void setRecordStatus(RecordStatus status) {
        this.mRecordStatus = status;
    }

    class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success is posted but reaches no listener method.
                case RECORD_SUCCESS:
                    break;
                case RECORD_FAIL:
                    if (mRecordStatus != null) {
                        mRecordStatus.onRecordFail();
                    }
                    break;
                case RECORD_TOO_SHORT:
                    if (mRecordStatus != null) {
                        mRecordStatus.onRecordTooShort();

                    }
                    break;
                case PLAY_COMPLETION:
                    if (mRecordStatus != null) {
                        mRecordStatus.onPlayComplete();
                    }
                    break;
                case PLAY_ERROR:
                    if (mRecordStatus != null) {
                        mRecordStatus.onPlayError();
                    }
                    break;
                case RECORD_FILE_CREATE:
                    if (mRecordStatus != null) {
                        mRecordStatus.onRecordFileCreateFail();
                    }
                    break;
            }
        }
    }

    /**
     * Apart from onRecordStart and onRecordStop, every callback runs on MainHandler's Looper
     * thread.
     */
    public interface RecordStatus {
        void onRecordStart();

        void onRecordStop();

        void onRecordFail();

        void onRecordFileCreateFail();

        void onRecordTooShort();

        void onPlayComplete();

        void onPlayError();
    }

    /**
     * Both logging helpers write at error level under the same tag.
     */
    public void logI(String msg) {
        Log.e(TAG, msg);
    }

    public void logE(String msg) {
        Log.e(TAG, msg);
    }

}
