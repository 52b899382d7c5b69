/*
 * Handles the recording-finished broadcast. It drops any broadcast arriving within INTERCEPT_TIME
 * of the previously accepted one. It then renames the cwp and mp4 files named in the extras to
 * fresh UUID names and hands the resulting paths, the duration and the extra data to
 * RecordManager.endRecord. When the sender flags the broadcast as sticky, it is removed afterwards
 * so it is not delivered again.
 */
package com.xh.microclass.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.xh.common.log.HLog;
import com.xh.microclass.RecordManager;
import com.xh.xhcore.common.util.XHAppUtil;

import frame.utils.FileUtil;
import frame.utils.UuidUtil;

import java.io.File;

public class RecordFinishReceiver extends BaseBroadcastReceiver {
    private static final String TAG = "RecordFinishReceiver";
    public static final String RECORD_RECEIVER_ACTION = XHAppUtil.getPackageName() + ".record.finish_receiver";
    public static final String RECORD_RECEIVER_ACTION_TYPE = "upload_broadcast_receiver";
    public static final int INTERCEPT_TIME = 1000;
    /**
     * Set through setStartTag and only logged by onReceive; it has no effect on how the broadcast
     * is handled.
     */
    private static Pair<String, String> startTag;
    /**
     * Static, so every instance of this receiver shares one debounce window.
     */
    private static long lastTime = 0;

    public static void setStartTag(Pair<String, String> pair) {
        startTag = pair;
        if (startTag != null) {
            HLog.d(TAG, "setStartTag: startTag = " + "(" + startTag.first + "," + startTag.second + ")");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long l = System.currentTimeMillis();
        if (startTag != null) {
            Log.d(TAG, "onReceive: startTag = " + "(" + startTag.first + "," + startTag.second + ")");
        }
        // Math.abs also lets a broadcast through after the clock moves backwards. Example: with
        // the last acceptance at 5000, a broadcast at 5800 differs by 800, which is not above
        // 1000, so it is dropped; one at 6100 is accepted and becomes the new lastTime.
        if (Math.abs(l - lastTime) > INTERCEPT_TIME) {
            lastTime = l;
        } else {
            return;
        }
        String cwpPath = intent.getStringExtra("path");
        final int time = intent.getIntExtra("time", 0);
        String videoPath = intent.getStringExtra("video_path");
        final String courseExtraData = intent.getStringExtra("course_extra_data");

        HLog.d(TAG, "onReceive: =================");
        HLog.d(TAG, "onReceive: videoPath: " + videoPath);

        cwpPath = replaceFileUuidName(cwpPath, ".cwp");
        videoPath = replaceFileUuidName(videoPath, ".mp4");

        HLog.d(TAG, "onReceive: path = " + cwpPath + " videoPath = " + videoPath + " time = " + time + " this = " + this.hashCode());

        RecordManager.getInstance().endRecord(cwpPath, videoPath, time, courseExtraData);
        if (intent.getBooleanExtra("courseware_sticky_broadcast", false)) {
            context.removeStickyBroadcast(intent);
        }
    }

    /**
     * Builds the new path by replacing the file name inside the full path with a UUID plus
     * fileType. If the file is missing or renameTo fails, the original path is returned. Null or
     * empty input comes back unchanged.
     */
    private String replaceFileUuidName(String filePath, String fileType) {
        String newFilePath = filePath;
        if (!TextUtils.isEmpty(filePath)) {
            File fileToChange = new File(filePath);
            String fileName = FileUtil.getFileNameWithExtension(filePath);
            String newFileName = UuidUtil.genUUID() + fileType;
            newFilePath = filePath.replace(fileName, newFileName);
            // true if the file exists and the rename succeeded; false otherwise
            boolean renameSucceed = fileToChange.exists() && fileToChange.renameTo(new File(newFilePath));
            if (!renameSucceed) {
                newFilePath = filePath;
            }
        }
        return newFilePath;
    }
}
