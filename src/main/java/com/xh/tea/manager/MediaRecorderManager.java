/*
 * Records microphone audio as AMR-NB, segment by segment, and reports level and elapsed time while
 * recording. startRecord opens a MediaRecorder and submits UpdateMicStatus to a thread pool; that
 * loop sends a decibel value, a running index and the total elapsed milliseconds to the
 * RecordObserver about every 16 ms until stopRecord changes currentRecordStatus. When the compound
 * file already holds audio, it is renamed to the first-part name and the new segment goes to the
 * second-part file. stopRecord releases the recorder, pads the segment, hands the three paths to
 * CompoundFileManager in a background task and reports the compound duration.
 */
package com.xh.tea.manager;

import android.media.MediaRecorder;

import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.tea.bean.other.UpdateDbEvent;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MediaRecorderManager {
    private String recordFilePath;
    private String firstFilePath;
    private String secondFilePath;
    private String compoundFilePath;
    private final String FIRST_AUDIO_NAME = "first_maker_audio.amr";
    private final String TEMP_AUDIO_NAME = "temp_maker_audio.amr";
    private final String SECOND_AUDIO_NAME = "second_maker_audio.amr";

    private static final String TAG = "MediaRecorderManager";

    private MediaRecorder mMediaRecorder;
    private RecordObserver mRecordObserver;
    private ScheduledExecutorService mScheduledExecutorService;

    private UpdateDbEvent mUpdateDbEvent = new UpdateDbEvent();

    /**
     * Running counter sent with each level event; startRecord reseeds it from the caller.
     */
    private int currentRecordIndex;
    /**
     * 0 before any start, 3 while recording, 1 after stopRecord; UpdateMicStatus loops only while
     * it is 3.
     */
    private int currentRecordStatus = 0;
    private int currentRecordDb;
    private long currentRecordTime;
    private long systemMilliSecondTimeWhenStartRecord = 0; //开始录音时系统的时间毫秒
    private long systemMicroSecondTimeWhenStartRecord = 0; //开始录音时系统的时间纳秒
    /**
     * Audio milliseconds already recorded when the current segment started; running totals are
     * measured from here.
     */
    private long audioTimeWhenStartRecord = 0;//开始录音时当前录音的音频时长

    /**
     * Paths are made by plain concatenation, so recordFilePSW must end with a separator. Leftover
     * first, second and compound files are deleted, so each instance starts with no audio.
     */
    public MediaRecorderManager(String recordFilePSW, String compoundFileName, RecordObserver recorderObserver) {
        firstFilePath = recordFilePSW + FIRST_AUDIO_NAME;
        secondFilePath = recordFilePSW + SECOND_AUDIO_NAME;
        compoundFilePath = recordFilePSW + compoundFileName;
        mRecordObserver = recorderObserver;
        // Each startRecord submits a new level loop to this pool.
        mScheduledExecutorService = Executors.newScheduledThreadPool(3);
        clearAudioFile();
    }

    private void clearAudioFile() {
        XHFileUtil.deleteFile(firstFilePath);
        XHFileUtil.deleteFile(secondFilePath);
        XHFileUtil.deleteFile(compoundFilePath);
    }

    /**
     * @return false when the recorder could not start; nothing is recording then.
     */
    public boolean startRecord(int[] indexAndTime) {
        // indexAndTime holds the starting event index at [0] and the audio time so far in
        // milliseconds at [1].
        currentRecordIndex = indexAndTime[0];
        currentRecordTime = indexAndTime[1];
        if (!initAudioRecord()) {
            return false;
        }
        // 3: 录音中
        currentRecordStatus = 3;
        mScheduledExecutorService.execute(new UpdateMicStatus());
        return true;
    }


    /**
     * 初始化录音
     */
    private boolean initAudioRecord() {
        // Chooses the output file. With no compound file, or an empty one that is deleted, the
        // segment is written straight to the compound path. Otherwise the existing audio is
        // renamed to the first-part name and the segment goes to the second-part path; e.g. a
        // second take after a 4 s take leaves the 4 s under the first-part name.
        releaseMediaRecord();
        try {
            File file = new File(compoundFilePath);
            if (!file.exists()) {
                recordFilePath = compoundFilePath;
            } else {
                if (file.exists() && file.length() == 0) {
                    XHFileUtil.deleteFile(compoundFilePath);
                    recordFilePath = compoundFilePath;
                } else {
                    // The second argument is a bare name, and the file stays in the same
                    // directory, which is where firstFilePath points.
                    XHFileUtil.rename(compoundFilePath, FIRST_AUDIO_NAME);
                    recordFilePath = secondFilePath;
                }
            }
            // MediaRecorder needs source, format, encoder and output file set in this order before
            // prepare and start; the timing snapshot is taken right after start.
            mMediaRecorder = new MediaRecorder();
            // 设置录音的音频来源为MIC
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //AMR格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置录音的音频编码为 Amr_NB
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //设置录音的输出路径
            mMediaRecorder.setOutputFile(recordFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            countThisRecordTimeMscSecond();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the half-built recorder so startRecord reports false with nothing held
            // open.
            releaseMediaRecord();
            return false;
        }

    }

    /**
     * 释放mMediaRecord
     */
    private void releaseMediaRecord() {
        // Clears the listeners, then stops, resets and releases the recorder; stopping finishes
        // the output file before other code reads it.
        try {
            if (null != mMediaRecorder) {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                // stop throws if nothing was recorded; that is caught here so reset and release
                // still run.
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录系统时间，用来计算当前录音一共多少毫秒数
     */
    private void countThisRecordTimeMscSecond() {
        // currentTimeMillis feeds the millisecond totals and the padding check, and nanoTime feeds
        // getCurrentAudioMicroSecond.
        audioTimeWhenStartRecord = currentRecordTime;
        systemMilliSecondTimeWhenStartRecord = System.currentTimeMillis();
        systemMicroSecondTimeWhenStartRecord = System.nanoTime();
    }

    public void stopRecord() {
        // 1: 停止录音
        currentRecordStatus = 1;
        // Releasing first finishes the segment file before the background task measures and merges
        // it; status 1 ends the level loop.
        releaseMediaRecord();
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                try {
                    addCalculateMoreTime();
                    CompoundFileManager.getInstance().setFilePath(firstFilePath, secondFilePath, compoundFilePath);
                    if (new File(compoundFilePath).exists() && new File(compoundFilePath).length() != 0) {
                        if (!new File(compoundFilePath).exists() && new File(firstFilePath).length() == 0) {
                            CompoundFileManager.getInstance().makeNewFile(audioTimeWhenStartRecord);
                        }
                    } else {
                        // When the compound file is missing or empty, makeNewFile is called with
                        // the audio time at segment start, and both part files are deleted.
                        CompoundFileManager.getInstance().makeNewFile(audioTimeWhenStartRecord);
                        XHFileUtil.deleteFile(firstFilePath);
                        XHFileUtil.deleteFile(secondFilePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                try {
                    if (mRecordObserver != null) {
                        // Reports the compound file's duration from getDuration; on an exception
                        // the observer is not called.
                        mRecordObserver.onCompoundFileFinished(CompoundFileManager.getInstance().getDuration(new File(compoundFilePath)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Pads the segment for any gap between clock time since its start and its encoded duration, in
     * 20 ms units, the length of one AMR-NB frame. E.g. 10,050 ms on the clock against a 10,000 ms
     * file gives 2 units; a gap under 20 ms, or a negative one, adds nothing.
     */
    private void addCalculateMoreTime() {
        try {
            long calculateTime = System.currentTimeMillis() - systemMilliSecondTimeWhenStartRecord - CompoundFileManager.getInstance().getDuration(new File(recordFilePath));
            int addCount = (int) (calculateTime / 20);
            if (addCount < 1) return;
            // Moves the recording aside so addExtraData can read it and write the padded result
            // back to recordFilePath; if the rename fails, no padding is added.
            if (!XHFileUtil.rename(recordFilePath, TEMP_AUDIO_NAME)) return;
            // Rebuilds the temporary path in the recording's directory, since rename kept the file
            // there.
            String tem = new File(recordFilePath).getParent() + File.separator + TEMP_AUDIO_NAME;
            CompoundFileManager.getInstance().addExtraData(tem, recordFilePath, addCount);
            XHFileUtil.deleteFile(tem);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface RecordObserver {
        void onRecordDataChanged(UpdateDbEvent updateDbEvent);

        void onCompoundFileFinished(long duration);
    }

    private class UpdateMicStatus implements Runnable {

        /**
         * Runs on a pool thread and calls onRecordDataChanged from there, reusing one
         * UpdateDbEvent object for every report.
         */
        @Override
        public void run() {
            while (currentRecordStatus == 3) {
                if (mMediaRecorder != null) {
                    File file = new File(recordFilePath);
                    // Waits a full mSpace while the output file is missing or empty, which it is at
                    // first until the encoder writes data.
                    int sleepTime = mSpace;
                    if (file.exists() && file.length() != 0) {
                        long start = System.nanoTime();
                        // The amplitude is divided by mBase, and the ratio becomes decibels via
                        // the natural log: amplitude 4000 gives ratio 10 and 20·ln 10 ≈ 46, while
                        // a ratio of 0 or 1 gives 0.
                        int ratio = mMediaRecorder.getMaxAmplitude() / mBase;
                        int db = 0;// 分贝
                        if (ratio > 1) db = (int) (20 * Math.log(ratio));
                        currentRecordTime = getCurrentAudioMilliSecond();
                        mUpdateDbEvent.setIndex(currentRecordIndex);
                        mUpdateDbEvent.setDb(db);
                        mUpdateDbEvent.setTime(currentRecordTime);
                        if (mRecordObserver != null) mRecordObserver.onRecordDataChanged(mUpdateDbEvent);
                        currentRecordIndex++;
                        long end = System.nanoTime();
                        // Sleeps the rest of mSpace; 4 ms of work leaves 12 ms, and work over
                        // mSpace skips the sleep.
                        sleepTime = (int) (mSpace - (end - start) / 1000000L);
                    }
                    if (sleepTime > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Once the status leaves 3, one last event carries the final time and index.
            mUpdateDbEvent.setIndex(currentRecordIndex);
            mUpdateDbEvent.setDb(currentRecordDb);
            mUpdateDbEvent.setTime(currentRecordTime);
            if (mRecordObserver != null) mRecordObserver.onRecordDataChanged(mUpdateDbEvent);
            currentRecordIndex++;
        }
    }

    /**
     * Amplitude divisor and loop period in milliseconds for UpdateMicStatus.
     */
    private int mBase = 400;
    private int mSpace = 16;
    private static final int MIC_PARAM = 1000000;

    /**
     * 拿记录的修正音频的时间加上当前录音的音频时长即目前录音记录的总时间
     * （当前时间-开始暂停时间）+ 开始暂停时候录音记录时长
     */
    private long getCurrentAudioMilliSecond() {
        // E.g. a segment that started at 5000 ms of audio, 2000 ms ago, gives 7000.
        return System.currentTimeMillis() - systemMilliSecondTimeWhenStartRecord + audioTimeWhenStartRecord;
    }

    /**
     * 拿记录的修正音频的时间加上当前录音的音频时长即目前录音记录的总时间
     * 返回纳秒数，1000000纳秒=一毫秒
     * （当前时间-开始暂停时间）+ 开始暂停时候录音记录时长
     */
    public long getCurrentAudioMicroSecond() {
        // Returns nanoseconds: 5000 ms of earlier audio becomes 5,000,000,000 plus the nanoTime
        // elapsed since the segment started.
        return System.nanoTime() - systemMicroSecondTimeWhenStartRecord + audioTimeWhenStartRecord * MIC_PARAM;
    }

    public String getAudioFile() {
        // The compound path, whether or not the file exists yet.
        return compoundFilePath;
    }

    public long getCurrentAudioTime() {
        // Last total set by the level loop, or the value from startRecord before the first report.
        return currentRecordTime;
    }
}
