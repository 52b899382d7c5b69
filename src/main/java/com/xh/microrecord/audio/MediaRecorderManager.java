/*
 * Records audio from an injectable IAudioProvider into a temporary file beside the target file. On
 * stop, it hands that segment to CompoundFileManager together with the existing target, or renames
 * it to the target when none exists, then reports the target's duration. Each startRecord replaces
 * any running recorder and, when the target path is unchanged, continues the running time from the
 * previous session. Frame callbacks update the running time and are relayed to an IRecordCallBack
 * on a single background thread. Start and stop hold one lock, so the two cannot interleave.
 */
package com.xh.microrecord.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Process;

import com.xh.microrecord.utils.file.FileUtils;
import com.xh.player.util.audio.CompoundFileManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/****
 * 音频录制管理类
 * 功能：控制音频录音功能(开始录音，停止录音)，记录录音时长
 *
 */

public class MediaRecorderManager implements IMediaRecorderManager, ICwpRecorder.FrameCallBack {
    private final String TAG = "MediaRecorderManager";
    /**
     * The name is fixed, so every recording in the same directory shares and overwrites one temp
     * file.
     */
    private static final String TEMP_AUDIO_NAME = "temp_maker_audio.amr";
    /**
     * 媒体录制器
     */
    private ICwpRecorder mMediaRecorder;
    /**
     * 音频文件路径
     */
    private String tempRecordFilePath;
    private String recordFilePath;
    private long currentRecordTime;
    private IRecordCallBack recordCallBack;
    /**
     * Defaults to the AudioRecord-backed provider; a provider set through setUpAudioProvider is
     * handed to the recorder at the next startRecord.
     */
    private IAudioProvider audioProvider = new AudioRecordProvider();
    private final OnCompoundFinishListener mListener;

    //零秒表示初始状态
    private long audioTimeWhenStartRecord = 0;
    //使用这个对象作为同步锁
    private final Object recordLock = new Object();
    //使用单线程池执行录音回调
    private final ExecutorService executorService = Executors.newSingleThreadExecutor((runner) -> {
        Thread thread = new Thread(runner);
        thread.setPriority(Thread.MAX_PRIORITY);
        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
        return thread;
    });


    public interface OnCompoundFinishListener {
        /**
         * @param duration 音频文件时长
         */
        void onCompoundFinished(long duration);
    }

    public MediaRecorderManager(Context context, final OnCompoundFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void setUpAudioProvider(IAudioProvider audioProvider) {
        this.audioProvider = audioProvider;
    }

    @Override
    public void onDestroy() {
        // After shutdown the executor rejects new tasks, so frame callbacks must not arrive after
        // onDestroy.
        if (executorService != null) {
            executorService.shutdown();
            setRecordCallBack(null);
        }
    }

    @Override
    public boolean isRecording() {
        // Status codes are 0 not started, 1 paused or stopped, and 3 recording; releasing the
        // recorder always leaves 1, so isPausing() is also true after stopRecord().
        return currentRecordStatus == 3;
    }

    @Override
    public boolean isPausing() {
        return currentRecordStatus == 1;
    }

    @Override
    public void resetStatus() {
        currentRecordStatus = 0;
    }

    /***
     * 开启录音
     */
    private void initAudioRecord() {
        // 如果文件存在则先删除
        File file = new File(tempRecordFilePath);
        // Deleting and recreating gives each session an empty temp file; a segment that never went
        // through stopRecord() is discarded here.
        if (file.exists()) {
            file.delete();
        }
        //创建录制片段文件
        try {
            new File(tempRecordFilePath).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mMediaRecorder = new CwpAudioRecorder();
            mMediaRecorder.setFrameCallBack(this);
            //如果外部设置了自定义音频帧数据提供者，则使用自定义音频帧数据提供者
            mMediaRecorder.setUp(audioProvider);
            mMediaRecorder.init(MediaRecorder.AudioSource.MIC,
                    12650,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    tempRecordFilePath);
            mMediaRecorder.start();
            currentRecordStatus = RECORDSTATE_RECORDING;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or starting the recorder leaves status 1 rather than 3.
            currentRecordStatus = RECORDSTATE_PAUSE;
        }
    }

    /**
     * 清空老音频文件（为重新录制做准备）
     */
    private void clearAudioFile() {
        FileUtils.deleteFilePath(tempRecordFilePath);
        FileUtils.deleteFilePath(recordFilePath);
    }

    @Override
    public void startRecord(String filePath) {
        String audioParent = FileUtils.getParentDir(filePath) + File.separator;
        tempRecordFilePath = audioParent + TEMP_AUDIO_NAME;
        //当录制路径发生变化时，重置当前录制时间
        if (!filePath.equals(recordFilePath)) {
            currentRecordTime = 0;
        }
        recordFilePath = filePath;
        // Releasing first means at most one recorder exists; no compounding happens here, only in
        // stopRecord().
        synchronized (recordLock) {
            releaseMediaRecord();
            initAudioRecord();
            countThisRecordTimeMscSecond();
        }
    }

    /**
     * 从这一次录制开始，算这一次录制的毫秒数
     */
    private void countThisRecordTimeMscSecond() {
        // This base is added to each frame's duration in onRecordFrame: base 5000 and
        // frameDuration 1200 give 6200.
        audioTimeWhenStartRecord = currentRecordTime;
    }

    @Override
    public void stopRecord() {
        synchronized (recordLock) {
            // 录制结束
            releaseMediaRecord();
            compoundAudioFile();
        }
    }

    /**
     * 音频文件合成以及截取
     */
    private void compoundAudioFile() {
        try {
            CompoundFileManager fileManager = CompoundFileManager.getInstance();
            File finalFile = new File(recordFilePath);
            // When the target already exists, seekByTime finds a position for this session's base
            // time and copy receives both files and that position. Otherwise the temp file becomes
            // the target by rename.
            if (finalFile.exists()) {
                File tempFile = new File(tempRecordFilePath);
                long startTime = fileManager.seekByTime(audioTimeWhenStartRecord, finalFile);
                fileManager.copy(finalFile, tempFile, startTime);
                tempFile.delete();
            } else {
                FileUtils.changeFileName(tempRecordFilePath, finalFile.getName());
            }
            // The duration is read from the target file after compounding; any exception is
            // printed and skips this notification.
            mListener.onCompoundFinished(fileManager.getDuration(finalFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止，释放录制器
     */
    private void releaseMediaRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // Set even when no recorder existed, so every start or stop leaves status 1 until a
        // recorder starts.
        currentRecordStatus = RECORDSTATE_PAUSE;
    }

    /**
     * 录制停止
     */
    private static final int RECORDSTATE_NO_START = 0;
    /**
     * 暂停录制
     */
    private static final int RECORDSTATE_PAUSE = 1;
    /**
     * 正在录制
     */
    private static final int RECORDSTATE_RECORDING = 3;

    /**
     * 录制状态
     */
    private int currentRecordStatus = RECORDSTATE_NO_START;

    @Override
    public String getAudioFile() {
        return recordFilePath;
    }

    @Override
    public long getCurrentAudioTime() {
        return currentRecordTime;
    }

    @Override
    public void onRecordFrame(long frameDuration, int maxAmplitude) {
        //更新当前录制时长，录制时长基于真实正在录制文件的时长，而非拼合之后的时长
        currentRecordTime = audioTimeWhenStartRecord + frameDuration;
        // The task reads the currentRecordTime field when it runs, so it may report a later value
        // than this frame's; maxAmplitude is captured per frame.
        executorService.execute(() -> {
            if (recordCallBack != null && recordCallBack != null) {
                recordCallBack.onRecordProgress(currentRecordTime);
                recordCallBack.onAmplitudeCallback(maxAmplitude);
            }
        });
    }

    /**
     * 跳过当前帧，不执行记录过程
     *
     * @param frameCount 当前处于第多少帧
     */
    @Override
    public boolean onSkipFrame(long frameCount) {
        // Returning false means no frame is skipped.
        return false;
    }

    @Override
    public void setRecordCallBack(IRecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }
}
