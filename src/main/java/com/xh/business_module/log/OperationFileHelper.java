/*
 * Appends timestamped operation lines to operlog.txt in the directory given by FilePathUtil, and
 * writes only when external storage is mounted. Before each write, a file larger than 4 MB is
 * deleted, so the log starts over rather than rotating. Each save opens the file in append mode,
 * writes one line and closes it; I/O errors are logged and swallowed.
 */
package com.xh.business_module.log;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.xh.business_module.fileconfig.FilePathUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理操作记录文件存储
 */
public class OperationFileHelper {

    private static OperationFileHelper operationFileHelper;
    /**
     * 文件大于4M，则删除重新写
     */
    private static int MAX_FILE_SIZE = 1024 * 1024 * 4;

    /**
     * The method is already synchronized, so the inner double check adds nothing beyond lazy
     * creation.
     */
    public static synchronized OperationFileHelper getInstance() {
        if (operationFileHelper == null) {
            synchronized (OperationFileHelper.class) {
                if (operationFileHelper == null) {
                    operationFileHelper = new OperationFileHelper();
                }
            }
        }
        return operationFileHelper;
    }

    /**
     * 保存操作日志
     *
     * @param operlog 操作行为
     */
    public void save(String operlog) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //如果没有sd卡 不存储操作日志
            return;
        }
        String operation_log_path = FilePathUtil.getOperationLogPath();
        String filePath = operation_log_path + File.separator + "operlog.txt";
        File file = new File(filePath);
        // Example: a file of 4194305 bytes is deleted and the new line creates a fresh file; a
        // file of exactly 4194304 bytes is kept.
        if (file.exists() && file.length() > MAX_FILE_SIZE) {
            file.delete();
        }
        String data = getCurrentData();
        // Each line is the timestamp, two spaces, the operation text and a newline.
        writeFile(filePath, data + "  " + operlog + "\n");
    }

    /**
     * 写内容到文件
     *
     * @param fileName 文件名
     * @param content  写入内容
     */
    public void writeFile(String fileName, String content) {
        FileWriter out = null;
        try {
            // Append mode creates the file if it is missing, but FileWriter does not create
            // missing parent directories; that failure goes to the catch below.
            out = new FileWriter(fileName, true);
            out.write(content);
        } catch (IOException e) {
            ZhLog.logNoToSave("错误了..." + e.getMessage());
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ZhLog.logNoToSave("错误了2..." + e.getMessage());
                }
            }
        }
    }

    //获取当前日志时间
    public String getCurrentData() {
        Date data = new Date(System.currentTimeMillis());
        // A new formatter is built on every call and uses the default time zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        return format.format(data);
    }
}
