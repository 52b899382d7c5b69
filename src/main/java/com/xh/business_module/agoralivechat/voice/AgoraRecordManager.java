/*
 * Singleton that drives Agora cloud recording for the current channel through three requests. It
 * acquires a resource id, starts recording with it to get a session id (sid), and stops using
 * both. Each step stores its result in fields the later steps read, then reports to listeners
 * through OnRecordVoiceHelper. init must run first to build the authorization value, and
 * getResourceId must run before a start so that appId, channel name and uid are loaded. A stop
 * sends nothing unless uid, resourceId, sid, appId and channel are all non-empty.
 */
package com.xh.business_module.agoralivechat.voice;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.agoralivechat.voice.listener.OnRecordVoiceHelper;
import com.xh.business_module.agoralivechat.voice.task.GetResourceIdTask;
import com.xh.business_module.agoralivechat.voice.task.NotifyStartTask;
import com.xh.business_module.agoralivechat.voice.task.NotifyStopTask;
import com.xh.common.log.LLog;

import org.apache.commons.codec.binary.Base64;

/**
 * <br/>类描述: 声网录音管理
 */
public class AgoraRecordManager {

    // 最短录制时间，默认1分钟
    private static final long MIN_START_END_TIME = 60 * 1000L;
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * built instance.
     */
    private static volatile AgoraRecordManager instance;
    private OnRecordVoiceHelper mRecordVoiceHelper;

    private String appId;
    private String cname;
    private String uid;
    private String resourceId;
    private String sid;
    private String authorization;

    /**
     * Holds the time of the last successful start, or 0 after a reset. stopRecordVoice uses it to
     * decide whether a failed recording was too short.
     */
    public long startTime;

    /**
     * True only between a successful start and the next stop callback or reset.
     */
    private boolean isRecordVoiceReady;

    public static AgoraRecordManager getInstance() {
        if (instance == null) {
            synchronized (AgoraRecordManager.class) {
                if (instance == null) {
                    instance = new AgoraRecordManager();
                }
            }
        }

        return instance;
    }

    private AgoraRecordManager() {
        mRecordVoiceHelper = new OnRecordVoiceHelper();
    }

    public void init() {
        // 声网录制云服务
        String urID = "YOUR_CUSTOMER_ID";
        String urKey = "YOUR_CUSTOMER_SECRET";
        // The value is the Base64 of the customer id and secret joined by a colon, encoded with
        // the platform default charset.
        authorization = new String(Base64.encodeBase64((urID + ":" + urKey).getBytes()));
    }

    public void getResourceId() {
        Log.d("AgoraRecordManager", "getResourceId: ");
        // resetInfo reloads appId and channel name first, so call this whenever the channel may
        // have changed.
        resetInfo();
        requestAcquire();
    }

    public void reGetResourceId() {
        Log.d("AgoraRecordManager", "getResourceId: ");
        // Unlike getResourceId, this keeps appId, channel, uid and sid and only asks for a new
        // resource id.
        isRecordVoiceReady = false;
        // 重新申请
        resourceId = null;
        startTime = 0L;
        requestAcquire();
    }

    private void requestAcquire() {
        GetResourceIdTask.requestAcquire(appId, cname, authorization, uid, (isSuccess, msg, resourceId) -> {

            if (isSuccess) {
                // The resource id is stored only on success, but listeners are notified either way
                // and must check isSuccess.
                this.resourceId = resourceId;
            }
            doGetResource(isSuccess, msg, resourceId);
        });
    }

    public void startRecordVoice(String resourceId) {
        LLog.d("RecordVoiceViewModel", "startRecordVoice: resourceId = " + resourceId);
        // When the resource id or channel is empty, nothing is sent and no listener is called.
        if (!TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(cname)) {
            // 开始录制
            NotifyStartTask.requestStart(appId, cname, authorization, uid, resourceId, (isSuccess, msg, sid) -> {
                // sid and startTime are stored only on success, while doStartRecord reports either
                // outcome.
                if (isSuccess) {
                    isRecordVoiceReady = true;
                    this.sid = sid;
                    startTime = System.currentTimeMillis();
                }
                doStartRecord(isSuccess, msg);
            });
        }
    }

    public void stopRecordVoice() {
        LLog.d("RecordVoiceViewModel", "stopRecordVoice: ");
        // 结束录屏
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(sid)
                && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cname)) {
            NotifyStopTask.requestStop(appId, cname, authorization, uid, resourceId, sid, (isSuccess, msg, fileList) -> {
                // Cleared whether or not the stop succeeded.
                isRecordVoiceReady = false;

                Log.d("AgoraRecordManager", "stopRecordVoice: isSuccess = " + isSuccess + " msg = " + msg + " fileList = " + fileList);
                if (isSuccess) {
                    doStopRecord(true, msg, fileList);
                } else {
                    // A stop that fails 45 000 ms after start is under the 60 000 ms minimum, so
                    // listeners get the too-short message. At 90 000 ms they get the failure text
                    // with msg appended. When startTime is 0 the difference is very large, so the
                    // failure text is used.
                    doStopRecord(false, System.currentTimeMillis() - startTime < MIN_START_END_TIME
                            ? "您录制的时间过短，本次录屏无效！" : "录制失败，" + msg, fileList);
                }

            });
        }
    }

    public boolean isRecordVoiceReady() {
        return isRecordVoiceReady;
    }

    public void clearAll() {
        // Only removes listeners. Stored ids, flags and startTime stay as they are.
        mRecordVoiceHelper.clearListenerList();
    }

    private void resetInfo() {
        Log.d("AgoraRecordManager", "resetInfo: ");
        // 重置各项参数
        resourceId = null;
        isRecordVoiceReady = false;
        appId = AgoraTeaVoiceChatManager.getInstance().getAppId();
        cname = AgoraTeaVoiceChatManager.getInstance().getChannelName();// 这里必须和其他人一致
        // The same fixed uid is sent in every acquire, start and stop request.
        uid = "4294967295";
        sid = null;
        startTime = 0L;
    }

    public void doGetResource(boolean isSuccess, String msg, String resourceId) {
        mRecordVoiceHelper.doGetResource(isSuccess, msg, resourceId);
    }

    public void doStartRecord(boolean isSuccess, String msg) {
        mRecordVoiceHelper.doStartRecord(isSuccess, msg);
    }

    public void doStopRecord(boolean isSuccess, String msg, String url) {
        mRecordVoiceHelper.doStopRecord(isSuccess, msg, url);
    }

    public void addRecordVoiceListener(OnRecordVoiceHelper.OnRecordVoiceListener onGetResourceListener) {
        mRecordVoiceHelper.addRecordVoiceListener(onGetResourceListener);
    }

    public void removeRecordVoiceListener(OnRecordVoiceHelper.OnRecordVoiceListener onGetResourceListener) {
        mRecordVoiceHelper.removeRecordVoiceListener(onGetResourceListener);
    }
}
