/*
 * Appends timestamped lines to per-lesson audio logs and per-course slide logs on external
 * storage. Every write runs on one background thread. setAudioDir and setPptDir create their
 * directory, or delete files in it older than three days; until a directory is set, its record
 * helper does nothing. Each write deletes the target file first when it has grown past the size
 * limit, so a log starts over instead of growing without bound.
 */
package com.xh.common.service;

import android.os.Environment;
import android.text.TextUtils;

import com.xh.common.log.ZhLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogRecordService {

    public static final String ACTION = "com.xh.common.service.LogRecordService";

    /**
     * 512 KiB; the size is checked before each append, so a file can pass this by one line before
     * it is cleared.
     */
    static final int MAX_FILE_LENGTH = 512 * 1024;

    private static String audioDir = "";
    private static String pptDir = "";
    /**
     * 3 days in milliseconds = 259,200,000, which still fits in an int before it is widened to
     * long.
     */
    private static final long SAVE_TIME = 3 * 24 * 3600 * 1000; //保留日志3天

    /**
     * 异步执行
     */
    public static Executor singleExecutor = Executors.newSingleThreadExecutor();



    public static void setAudioDir(String dir) {
        checkDir(dir);
        audioDir = dir;
    }

    public static void setPptDir(String dir) {
        checkDir(dir);
        pptDir = dir;
    }


    /**
     * 检查指定目录，没有就创建，有就清理3天前的文件
     * @param dir
     */
    private static void checkDir(String dir) {
        File f = new File(dir);
        if (!f.exists()){
            f.mkdirs();
        }else{
            // Only direct children are considered, and File.delete removes a subdirectory only
            // when it is empty.
            clearOldFile(f);
        }
    }

    /**
     * 清除指定目录下的老文件
     * @param f
     */
    private static void clearOldFile(File f){
        File[] files = f.listFiles();
        if (files == null) return;
        long current = System.currentTimeMillis();
        File file;
        for (int i = 0; i < files.length; i++) {
            file = files[i];
            // E.g. at time T, a file last modified before T minus 259,200,000 ms is removed.
            if (file.lastModified() < current - SAVE_TIME){
                file.delete();
            }
        }
    }

    public static void record(final String fullpathname, final String message, final int maxLength) {
        // Null or empty messages are dropped before anything is queued.
        if (TextUtils.isEmpty(message)) return;
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                writeLog(fullpathname, message, maxLength);
            }
        });
    }

    /**
     * 写语音日志
     */
    public static void recordAudio(String lessonId, String channelName, String message) {
        if (TextUtils.isEmpty(audioDir)) return;
        record(audioDir + "/" + lessonId + "_" + channelName + ".log", message, MAX_FILE_LENGTH);
    }

    /**
     * 写备课触发事件日志
     */
    public static void recordPpt(String courseId, String message) {
        if (TextUtils.isEmpty(pptDir) || TextUtils.isEmpty(courseId)) return;
        record(pptDir + "/" + courseId + ".log", message, MAX_FILE_LENGTH);
    }

    /**
     *
     * 写日志内容到指定文件
     * @param path 日志文件路径
     * @param content 日志内容
     **/
    private static void writeLog(String path, String content, int maxLength) {
        // Nothing is written unless external storage is mounted; the line is silently lost.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return;
        File file = new File(path);
        if (file.exists()) {
            //长度超过，就重新开始记录
            if (file.length() > maxLength) {
                file.delete();
            }
        }
        writeFile(path, getCurrentData() + "  " + content + "\n" );
    }

    public static String getCurrentData() {
        // Month/day and time down to milliseconds, with no year.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss:SSS");
        Date date = new Date(System.currentTimeMillis());
        return mSimpleDateFormat.format(date);

    }

    public static void writeFile(String path, String content) {
        FileWriter writer = null;
        try {
            // Append mode; after writeLog deletes an oversized file, this call creates it anew.
            writer = new FileWriter(path, true);
            writer.write(content);
        } catch (IOException e) {
            ZhLog.logNoToSave("错误了..." + e.getMessage());
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ZhLog.logNoToSave("错误了2..." + e.getMessage());
                }
            }
        }
    }

}
