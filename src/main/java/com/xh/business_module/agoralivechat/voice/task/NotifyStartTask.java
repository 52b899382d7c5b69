/*
 * Starts a mix-mode cloud recording for a channel, using the resourceId from the acquire step, and
 * reports the sid the server returns. The URL embeds the resourceId, so this call must follow a
 * successful acquire, and the sid it yields is needed together with that resourceId by the stop
 * request. The body is a fixed template with recording and storage settings in which only the
 * channel name and uid change. The result goes to OnNotifyStartListener on the network worker
 * thread.
 */
package com.xh.business_module.agoralivechat.voice.task;

import com.xh.business_module.agoralivechat.voice.config.AgoraVoiceConfig;
import com.xh.business_module.agoralivechat.voice.network.NetworkUtil;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyStartTask {
    //客户接口参数，根据实际情况自行替换
    private static final String CLIENT_REQUEST = "" +
            "{\n" +
            "    \"clientRequest\": {\n" +
            "        \"recordingConfig\": {\n" +
            "            \"streamTypes\": 0,\n" +
            "            \"channelType\": 1,\n" +
            "            \"audioProfile\": 0,\n" +
            "            \"maxIdleTime\": 5\n" +
            "        },\n" +
            "        \"storageConfig\": {\n" +
            "            \"vendor\": 2,\n" +
            "            \"region\": 0,\n" +
            "            \"bucket\": \"voice-records\",\n" +
            "            \"accessKey\": \"YOUR_ACCESS_KEY\",\n" +
            "            \"secretKey\": \"YOUR_SECRET_KEY\"\n" +
            "        }\n" +
            "    },\n" +
            "    \"cname\": \"cnameValue\",\n" +
            "    \"uid\": \"uidValue\"\n" +
            "}";

    public interface OnNotifyStartListener {
        void onResult(boolean isSuccess, String msg, String sid);
    }

    public static void requestStart(String appId, String cname, String authorization, String uid, String resourceId,
                                    final OnNotifyStartListener startListener) {
        // START_URL takes its arguments in order: appId first, then resourceId.
        String url = String.format(AgoraVoiceConfig.START_URL, appId, resourceId);

        // Only the cnameValue and uidValue placeholders are replaced; every other setting in the
        // template is sent exactly as written.
        String content = CLIENT_REQUEST;
        content = content.replace("cnameValue", cname);
        content = content.replace("uidValue", uid);

        LLog.d("NotifyStartTask", "requestStart: url = " + url);

        NetworkUtil.postByHttpClient(url, content, authorization, (isSuccess, code, reply) -> {
            HLog.d("NotifyStartTask", "requestStart: content = " + reply);
            // isSuccess is true only for a 2xx HTTP status, as set by postByHttpClient.
            if (isSuccess) {
                try {
                    JSONObject replyJson = new JSONObject(reply);
                    // Success requires a parsed reply that carries a non-empty sid.
                    String sid = JSONUtil.getString(replyJson, "sid");
                    if (startListener != null) {
                        // A missing sid and an empty sid are both treated as a failed start, even
                        // though the HTTP status was 2xx.
                        if (sid == null || sid.isEmpty()) {
                            startListener.onResult(false, "开启失败", null);
                        } else {
                            startListener.onResult(true, "开启成功", sid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startListener != null) {
                        // A 2xx reply that is not valid JSON is reported as "解析异常".
                        startListener.onResult(false, "解析异常", null);
                    }
                }
            } else {
                if (startListener != null) {
                    // Unlike the acquire step, the reply body and status code are dropped here, so
                    // the listener gets only fixed text for a non-2xx or failed request.
                    startListener.onResult(false, "开启失败", null);
                }
            }
        });
    }
}
