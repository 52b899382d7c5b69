/*
 * Starts a mixed-mode recording for a channel by POSTing to the start endpoint for a given
 * resourceId. The body is the CLIENT_REQUEST template with only the channel name and the uid
 * filled in; every other setting is sent exactly as the template holds it. On an accepted response
 * the server's "sid" is passed to the listener. The query and stop tasks need that sid together
 * with the resourceId.
 */
package com.xh.recordscreen.viewmodel.task;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyStartTask {
    private static final String TAG = "NotifyStartTask";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    public static void requestStart(String appId, String cname, String authorization,
                                    String userId, String resourceId, OnNotifyStartListener startListener) {
        // appId and resourceId are spliced in with no encoding, so they must be valid path text.
        String url = "https://api.agoraio.cn/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/mode/mix/start"
                .replace("<appid>", appId).replace("<resourceid>", resourceId);

        // cname is replaced first, so a cname containing the text uidValue would also be rewritten
        // by the second replace.
        String requestContent = CLIENT_REQUEST.replace("cnameValue", cname).replace("uidValue", userId);
        MLog.d(PARENT_TAG, TAG, "requestStart: url = " + url);
        NetworkUtil.postByHttpClient(url, requestContent, authorization, (isSuccess, code, content) -> {
            MLog.d(PARENT_TAG, TAG, "requestStart: content = " + content);
            if (isSuccess) {
                try {
                    JSONObject object = new JSONObject(content);
                    // The check matches the acquire task: -2 is both getInt's fallback and the
                    // only accepted code.
                    if (JSONUtil.getInt(object, "code", -2) == -2) {
                        // sid is passed on unchecked, so success carries whatever getString
                        // returns for it.
                        String sid = JSONUtil.getString(object, "sid");

                        if (startListener != null) {
                            startListener.onResult(true, "开启成功", sid);
                        }
                    } else {
                        if (startListener != null) {
                            startListener.onResult(false, "开启失败", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startListener != null) {
                        startListener.onResult(false, "解析异常", null);
                    }
                }
            } else {
                if (startListener != null) {
                    // A transport failure drops the raw content and reports the fixed start-failed
                    // text, whereas the acquire task forwards it.
                    startListener.onResult(false,"开启失败",null);
                }
            }
        });
    }

    /**
     * success true carries the sid from the response; false always carries null.
     */
    public interface OnNotifyStartListener {
        void onResult(boolean success, String msg, String sid);
    }

            /**
             * cnameValue and uidValue are the only placeholders replaced; every other field is
             * sent exactly as written here.
             */
            private final static String CLIENT_REQUEST = "{\n" +
                    "    \"clientRequest\": {\n" +
                    "        \"recordingConfig\": {\n" +
                    "            \"streamTypes\": 0,\n" +
                    "            \"channelType\": 1,\n" +
                    "            \"audioProfile\": 0,\n" +
                    "            \"maxIdleTime\": 60\n" +
                    "        },\n" +
                    "        \"storageConfig\": {\n" +
                    "            \"vendor\": 2,\n" +
                    "            \"region\": 0,\n" +
                    "            \"bucket\": \"recording-bucket\",\n" +
                    "            \"accessKey\": \"YOUR_ACCESS_KEY\",\n" +
                    "            \"secretKey\": \"YOUR_SECRET_KEY\"\n" +
                    "        }\n" +
                    "    },\n" +
                    "    \"cname\": \"cnameValue\",\n" +
                    "    \"uid\": \"uidValue\"\n" +
                    "}";

}
