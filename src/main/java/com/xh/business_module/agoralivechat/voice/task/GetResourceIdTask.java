/*
 * Asks the cloud recording acquire endpoint for a resourceId, the first step of a recording
 * session. It builds a small JSON body, posts it with postByHttpClient, and turns the reply into a
 * single OnGetResourceIdListener.onResult call. That call runs on the network worker thread.
 */
package com.xh.business_module.agoralivechat.voice.task;

import android.util.Log;

import com.xh.business_module.agoralivechat.voice.config.AgoraVoiceConfig;
import com.xh.business_module.agoralivechat.voice.network.NetworkUtil;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResourceIdTask {

    public interface OnGetResourceIdListener {
        void onResult(boolean isSuccess, String msg, String resourceId);
    }

    public static void requestAcquire(String appId, String cname, String authorization,
                                      String uid, final GetResourceIdTask.OnGetResourceIdListener getResourceIdListener) {
        // cname and uid are put into the JSON between quotes as given, with no escaping; for
        // example cname "room1" and uid "123" give
        // {"clientRequest":{},"cname":"room1","uid":"123"}.
        String content = "{\"clientRequest\":{},\"cname\":\"cnameValue\",\"uid\":\"uidValue\"}";
        content = content.replace("cnameValue", cname);
        content = content.replace("uidValue", uid);

        // ACQUIRE has one %s, which takes the appId.
        NetworkUtil.postByHttpClient(String.format(AgoraVoiceConfig.ACQUIRE, appId), content, authorization,
                (isSuccess, code, reply) -> {
                    if (isSuccess) {
                        try {
                            // Only 2xx replies reach this parse; a body that is not valid JSON
                            // ends in the catch block below with "解析异常".
                            JSONObject replyJson = new JSONObject(reply);
                            // A reply without resourceId is reported as a failure, with the reply
                            // body passed on as msg.
                            if (replyJson.isNull("resourceId")) {
                                if (getResourceIdListener != null) {
                                    getResourceIdListener.onResult(false, reply, null);
                                }
                                return;
                            }
                            String resourceId = JSONUtil.getString(replyJson, "resourceId");
                            if (getResourceIdListener != null) {
                                getResourceIdListener.onResult(true, "获取成功", resourceId);
                            }
                            Log.d("RecordScreenNetWork", "requestAcquire: 获取成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (getResourceIdListener != null) {
                                getResourceIdListener.onResult(false, "解析异常", null);
                            }
                        }
                    } else {
                        if (getResourceIdListener != null) {
                            // For a non-2xx status or a transport failure, msg carries the raw
                            // reply body or the exception text, and resourceId is null.
                            getResourceIdListener.onResult(false, reply, null);
                        }
                    }
                });
    }
}
