/*
 * Starts the inherited preview screen for a cwp file at a given path; the class adds nothing but
 * this static launcher.
 */
package com.xh.recordscreen.ui.activity;

import android.content.Intent;

import com.xh.common.util.Utils;
import com.xh.stusynplayer.stu.ui.StuPreviewRecordActivity;

/**
 * 微课录屏回放: a downloaded cwp recording is previewed with the course preview screen, which plays
 * the cwp given as "path".
 */
public class CwpPreviewActivity extends StuPreviewRecordActivity {

    public static void play(String mediaPath) {
        Intent intent = new Intent(Utils.getContext(), CwpPreviewActivity.class);
        intent.putExtra("path", mediaPath);
        // Utils.getContext() need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }
}
