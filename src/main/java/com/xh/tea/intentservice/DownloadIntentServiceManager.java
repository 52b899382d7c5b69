/*
 * Starts the audio download service with explicit intents, using a single instance that is created
 * lazily. Each method reads the application context, puts the task and audio details into extras
 * and sends a start command; the two methods differ only in their extra keys and action string.
 */
package com.xh.tea.intentservice;

import android.content.Context;
import android.content.Intent;

import com.xh.common.util.Utils;

public class DownloadIntentServiceManager {

    private DownloadIntentServiceManager() {
    }

    private static DownloadIntentServiceManager instance;

    public static DownloadIntentServiceManager getInstance() {
        if (instance == null) {
            instance = new DownloadIntentServiceManager();
        }
        return instance;
    }

    /**
     * 从桌面启动开启音频下载任务
     *
     * @param taskId         任务id
     * @param desktopId      课件Id
     * @param onlineAudioUrl 音频在线地址
     * @param localAudioPath 音频本地地址
     */
    public void startDownloadServiceFromDeskTop(String taskId, String desktopId, String onlineAudioUrl, String localAudioPath, int audioTime) {
        // The extra keys are literal strings: this variant stores the id under "desktopId", adds
        // "AudioTime", and sends the action that ends in audio2.
        Context mContext = Utils.getContext();
        Intent intent = new Intent(mContext, DownLoadAudioIntentService.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("onlineAudioUrl", onlineAudioUrl);
        intent.putExtra("localAudioPath", localAudioPath);
        intent.putExtra("AudioTime", audioTime);
        intent.setAction("com.xh.business_module.action.action_down_audio2");
        mContext.startService(intent);
    }

    /**
     * 开启音频下载任务
     *
     * @param taskId         任务id
     * @param faceId         课件Id
     * @param onlineAudioUrl 音频在线地址
     * @param localAudioPath 音频本地地址
     */
    public void startDownloadService(String taskId, String faceId, String onlineAudioUrl, String localAudioPath) {
        Context mContext = Utils.getContext();
        Intent intent = new Intent(mContext, DownLoadAudioIntentService.class);
        intent.putExtra("taskId", taskId);
        // Here the id passed as faceId goes under the "materialId" key, and no audio time is sent.
        intent.putExtra("materialId", faceId);
        intent.putExtra("onlineAudioUrl", onlineAudioUrl);
        intent.putExtra("localAudioPath", localAudioPath);
        intent.setAction("com.xh.business_module.action.action_down_audio");
        mContext.startService(intent);
    }

}
