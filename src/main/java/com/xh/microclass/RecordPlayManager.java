/*
 * Plays recorded micro-lesson files for a classroom and passes playback results on to listeners.
 * init stores the classroom, registers a receiver for the cwp play-end and play-exit actions, and
 * creates the per-classroom folder where per-file play-record files are placed. previewRecord
 * hands the file, and optionally a play-record file, to a lazily created RecordPlayAssist, and
 * doPlayResult delivers a time to every registered listener. clearAll unregisters the receiver and
 * drops the assist and listeners, while the folder path stays set.
 */
package com.xh.microclass;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.util.Utils;
import com.xh.microclass.assist.RecordPlayAssist;
import com.xh.microclass.receiver.PlayFinishReceiver;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordPlayManager {


    /**
     * Filled with the file id, e.g. id "abc" gives "play_record_temp_abc.txt".
     */
    private static final String PLAY_RECORD_FILE_NAME = "play_record_temp_%s.txt";
    public static final String RECORD_TEMP = "record";
    private static RecordPlayManager instance;
    //集合
    private List<IPlayListener> playListenerList;
    //广播
    private PlayFinishReceiver playFinishReceiver;
    private String classroomId;
    private RecordPlayAssist mRecordPlayAssist;
    private String mFileBasePath;

    public static RecordPlayManager getInstance() {
        if (instance == null) {
            synchronized (RecordPlayManager.class) {
                if (instance == null) {
                    instance = new RecordPlayManager();
                }
            }
        }
        return instance;
    }

    private RecordPlayManager() {
    }

    /**
     * 初始化
     *
     * @param classroomId 课堂id
     */
    public void init(String classroomId) {
        this.classroomId = classroomId;
        //初始化广播
        playFinishReceiver = new PlayFinishReceiver();
        IntentFilter filter = new IntentFilter();
        // Both the end and the exit of cwp playback reach the same receiver.
        filter.addAction("CwpPlayEnd");//cwp结束播放
        filter.addAction("CwpPlayExit");//cwp退出
        playFinishReceiver.registerReceiver(Utils.getContext(), filter);
        initFileBasePath(classroomId);

    }

    private void initFileBasePath(String classroomId) {
        // Same folder as RecordManager uses for the classroom, since "record" equals both
        // RECORD_TEMP constants.
        mFileBasePath = FilePathUtil.getZalneRexFileBasePath() + File.separator + "record" + "_" + classroomId;//场景文件夹 ..同时作为临时目录使用
        FileUtil.initHideDirectory(mFileBasePath);
        Log.d("RecordManager", "init: mFileBasePath = " + mFileBasePath);
    }


    /**
     * 微课预览
     *
     * @param context
     * @param filePath 包含路径
     */
    public boolean previewRecord(Context context, String filePath) {
        // An empty id means no play-record file is created and startPlay receives an empty record
        // path.
        return previewRecord(context, filePath, "");
    }

    /**
     * 微课预览
     *
     * @param context
     * @param filePath        包含路径
     * @param formattedFileId 文件id
     */
    public boolean previewRecord(Context context, String filePath, String formattedFileId) {
        // Created on first use and again after clearAll has set it to null.
        if (mRecordPlayAssist == null) {
            mRecordPlayAssist = new RecordPlayAssist();
        }
        String formatFilePath = "";
        // With id "7" the record file is mFileBasePath + separator + "play_record_temp_7.txt",
        // created before playback starts.
        if (!TextUtils.isEmpty(formattedFileId)) {
            String formatFileName = String.format(PLAY_RECORD_FILE_NAME, formattedFileId);
            formatFilePath = mFileBasePath + File.separator + formatFileName;
            FileUtil.initFile(formatFilePath);
        }
        return mRecordPlayAssist.startPlay(context, filePath, formatFilePath);
    }

    /**
     * 通知结果
     *
     * @param time 播放时间
     */
    public void doPlayResult(long time) {
        if (playListenerList != null) {
            // Iterates a copy so listeners may add or remove themselves during onPlayResult
            // without a ConcurrentModificationException.
            List<IPlayListener> listeners = new ArrayList<>();
            listeners.addAll(playListenerList);
            for (IPlayListener listener : listeners) {
                listener.onPlayResult(time);
            }
        }
    }


    public void addPlayListener(IPlayListener playListener) {
        if (playListenerList == null) {
            playListenerList = new ArrayList<>();
        }
        if (playListener != null) {
            // A listener already in the list, by equals, is not added twice, so it gets each
            // result once.
            if (!playListenerList.contains(playListener)) {
                playListenerList.add(playListener);
            }
        }
    }

    public void removePlayListener(IPlayListener playListener) {
        if (playListenerList != null) {
            if (playListener != null) {
                playListenerList.remove(playListener);
            }
        }
    }

    public void clearAll() {
        // After this, a new init call is needed to register the receiver again; classroomId and
        // mFileBasePath keep their values.
        if (playFinishReceiver != null) {
            playFinishReceiver.unregisterReceiver(Utils.getContext());
        }
        playFinishReceiver = null;
        mRecordPlayAssist = null;
        if (playListenerList != null) {
            playListenerList.clear();
        }
        playListenerList = null;
    }

    /**
     * 播放监听接口
     */
    public interface IPlayListener {
        void onPlayResult(long time);
    }

}
