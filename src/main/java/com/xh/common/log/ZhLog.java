/*
 * Each public method passes its own file name to the private save, which does the logcat line, the
 * path checks and the hand-off. A new log kind therefore needs only a method and a file name.
 */
package com.xh.common.log;

import android.text.TextUtils;

import com.xh.common.service.LogRecordService;

import java.io.File;

/**
 * Logs under the tag "ZhLog". Every method writes to logcat; all but {@link #logNoToSave} also
 * append the line to a file of its kind under {@link OperationFileHelper#logPath}
 * (log.txt, operlog.txt, importance.txt, task.txt, ppt.txt, ws.txt, notecache.txt), written in
 * call order by {@link LogRecordService}. A file over 2 MB starts again.
 */
public class ZhLog {

    private static final String TAG = "ZhLog";
    /**
     * 2 * 1024 * 1024 = 2097152 bytes, passed on as the size limit for each file.
     */
    private static final int MAX_FILE_LENGTH = 2 * 1024 * 1024;

    public static void log(String msg) {
        save("log.txt", msg);
    }

    public static void logNoToSave(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void operLogToSave(String msg) {
        save("operlog.txt", msg);
    }

    public static void importanceLogToSave(String msg) {
        save("importance.txt", msg);
    }

    public static void logTask(String msg) {
        save("task.txt", msg);
    }

    public static void logppt(String msg) {
        save("ppt.txt", msg);
    }

    public static void logws(String msg) {
        save("ws.txt", msg);
    }

    public static void logForNoteCahe(String msg) {
        save("notecache.txt", msg);
    }

    private static void save(String fileName, String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
        String dir = OperationFileHelper.logPath;
        // When the folder is not yet set or the message is null or empty, the file write is
        // skipped but the logcat line above has already been written.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(msg)) {
            return;
        }
        // Missing folders are created on every call; mkdirs returns false without error when the
        // folder already exists, and that result is ignored.
        new File(dir).mkdirs();
        LogRecordService.record(dir + File.separator + fileName, msg, MAX_FILE_LENGTH);
    }
}
