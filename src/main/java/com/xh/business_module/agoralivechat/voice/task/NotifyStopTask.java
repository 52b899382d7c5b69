/*
 * Stops a running recording, addressed by the resourceId and sid from the earlier steps, and
 * reports where the recorded file is stored. The file name comes from serverResponse.fileList in
 * the stop reply and is appended to the storage domain to form the URL. Each outcome produces one
 * OnNotifyStopListener.onResult call on the network worker thread.
 */
package com.xh.business_module.agoralivechat.voice.task;

import android.text.TextUtils;

import com.xh.business_module.agoralivechat.voice.config.AgoraVoiceConfig;
import com.xh.business_module.agoralivechat.voice.network.NetworkUtil;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyStopTask {

    public interface OnNotifyStopListener {
        void onResult(boolean isSuccess, String msg, String url);
    }

    public static void requestStop(String appId, String cname, String authorization, String uid, String resourceId,
                                   String sid, final NotifyStopTask.OnNotifyStopListener stopListener) {

        //停止录制的接口地址
        String url = String.format(AgoraVoiceConfig.STOP_URL, appId, resourceId, sid);

        // The same placeholder replacement as the acquire body: cname and uid go in unescaped.
        String content = "{\"clientRequest\":{},\"cname\":\"cnameValue\",\"uid\":\"uidValue\"}";
        content = content.replace("cnameValue", cname);
        content = content.replace("uidValue", uid);
        LLog.d("NotifyStopTask", "requestStop: url = " + url);

        NetworkUtil.postByHttpClient(url, content, authorization, (isSuccess, code, msg) -> {
            HLog.d("NotifyStopTask", "requestStop: msg = " + msg);
            if (isSuccess) {
                try {
                    JSONObject replyJson = new JSONObject(msg);
                    // A reply without a serverResponse object falls past this block to the "解析异常"
                    // result below.
                    JSONObject serverResponse = JSONUtil.getJSONObject(replyJson, "serverResponse");
                    if (serverResponse != null) {
                        String fileList = JSONUtil.getString(serverResponse, "fileList");
                        // TextUtils.isEmpty treats a null and an empty fileList alike, and both
                        // are reported as "获取文件失败".
                        if (!TextUtils.isEmpty(fileList)) {
                            if (stopListener != null) {
                                stopListener.onResult(true, "停止成功",
                                        AgoraVoiceConfig.SAVE_DOMAIN_NAME + fileList);
                            }
                        } else {
                            if (stopListener != null) {
                                stopListener.onResult(false, "获取文件失败", null);
                            }
                        }
                        // Returning here stops the code from also sending the parse-error result
                        // below, so the listener gets exactly one callback.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after a JSONException and when serverResponse is missing.
                if (stopListener != null) {
                    stopListener.onResult(false, "解析异常", null);
                }
            } else {
                if (stopListener != null) {
                    // Any non-2xx status or transport failure is reported with fixed text, and the
                    // reply is dropped.
                    stopListener.onResult(false, "关闭失败", null);
                }
            }
        });
    }
}
