/*
 * Opens a micro-lesson file in an external player app and reports whether the launch went through.
 * The caller learns the outcome from the boolean result, and the user sees a toast on either
 * failure path.
 */
package com.xh.microclass.assist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;

import frame.toast.UnifiedToast;
import frame.utils.AppUtil;

/**
 * 播放微课辅助类
 */
public class RecordPlayAssist {
    private static final String CWP_PLAYER_PACKAGE = "com.zalnerex.cwpplayer";
    private static final String CWP_PLAYER_CLASS = "com.zalnerex.cwpplayer.SplashScreen";

    /**
     * 开始播放
     *
     * @param context              上下文
     * @param cloudBeanPath        资源路径
     * @param recordPlayProgressId 播放进度路径
     * @return 播放成功 true 否则播放失败
     */
    public boolean startPlay(Context context, String cloudBeanPath, String recordPlayProgressId) {
        // Checking the package first avoids an intent with nothing to resolve it; a missing player
        // returns false after a toast.
        if (AppUtil.isAppInstalled(context, CWP_PLAYER_PACKAGE)) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(CWP_PLAYER_PACKAGE, CWP_PLAYER_CLASS));
                intent.putExtra("path", cloudBeanPath);
                intent.putExtra("packageName", context.getPackageName());
                HLog.d("RecordPlayAssist", "startPlay: context.getPackageName() = " + context.getPackageName());
                // The progress path is attached only when one is given, so the player receives no
                // such extra otherwise.
                if (!TextUtils.isEmpty(recordPlayProgressId)) {
                    intent.putExtra("play_progress_path", recordPlayProgressId);
                }
                // NEW_TASK is required here because the passed context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("请先安装播放器！");
                return false;
            }
        } else {
            UnifiedToast.showMsg("请先安装播放器！");
            return false;
        }
    }
}
