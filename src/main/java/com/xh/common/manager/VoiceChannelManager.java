/*
 * Wraps two REST calls about a classroom task's voice channel: a PUT that records a channel id and
 * a GET that reads the current channel back. Each call builds its path from the ids and sends no
 * body. Each turns the response into a success or failure callback depending on code 200.
 */
package com.xh.common.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.bean.ChannelBean;
import com.xh.common.bean.ChannelResponseBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

public class VoiceChannelManager {

    private static VoiceChannelManager voiceChannelManager;

    private VoiceChannelManager() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static VoiceChannelManager getInstance() {
        if (voiceChannelManager == null) {
            voiceChannelManager = new VoiceChannelManager();
        }
        return voiceChannelManager;
    }


    /**
     * 更新 channelId
     *
     * @param taskId      任务Id
     * @param classRoomId 班级Id
     * @param channelId   语音频道Id
     */
    public void updateChannelId(String taskId, String classRoomId, String channelId, VoiceUpdateCallback callBack) {
        String basePath = "";

        // The path segments come straight from the arguments, in the order classroom, task,
        // channel. This method takes taskId before classRoomId, the reverse of getChannelId.
        String url = String.format(Locale.getDefault(), "/api/v2/classrooms/%s/tasks/%s/im/voice/%s", classRoomId, taskId, channelId);
        HttpBusinessBaseReq.baseHttpBusinessRequest(basePath, HttpRequest.RequestMethod.PUT, url, null, new BaseRequestCallBack<BaseResBean>() {

            @Override
            public void successCallBack(BaseResBean resBean) {
                // A null response is only logged; neither callback method runs, so the caller is
                // never notified.
                if (resBean == null) {
                    HLog.d("voicelog", "update channelId success, but resBean is null!");
                    return;
                }
                HLog.d("voicelog", "update channelId success ： " + resBean.toString());
                // Code 200 calls onSuccess; any other code passes the server's code and message to
                // onFailed.
                if (resBean.getCode() == 200) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed(resBean.getCode(), resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("voicelog", "update channelId failed ： code: " + code + " msg: " + msg);
                // Here, as in the success path, callBack is called without a null check, so
                // callers must pass one.
                callBack.onFailed(code, msg);
            }
        });
    }

    public interface VoiceUpdateCallback {

        void onSuccess();

        void onFailed(int code, String msg);
    }

    public void getChannelId(String classRoomId, String taskId, VoiceChannelCallback voiceChannelListener) {
        String basePath = "";

        // Uses the same path shape as the update, but ends in channel instead of a channel id.
        String url = String.format(Locale.getDefault(), "/api/v2/classrooms/%s/tasks/%s/im/voice/channel", classRoomId, taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest(basePath, HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ChannelResponseBean>() {

            @Override
            public void successCallBack(ChannelResponseBean resBean) {
                if (resBean == null) {
                    HLog.d("voicelog", "get channelId success, but resBean is null!");
                    return;
                }

                HLog.d("voicelog", "get channelId success ： " + resBean.toString());

                // Success needs both code 200 and non-null data. A 200 response with null data
                // reaches onGetFail with code 200 and the server's message.
                if (resBean.getCode()== 200 && resBean.getData() != null) {
                    if (voiceChannelListener != null) {
                        voiceChannelListener.onGetSuc(resBean.getData());
                    }
                } else {
                    if (voiceChannelListener != null) {
                        voiceChannelListener.onGetFail(resBean.getCode(),resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("voicelog", "get channelId failed ： code: " + code + " msg: " + msg);
                // The listener may be null here, in which case a failure is only logged.
                if (voiceChannelListener!= null) {
                    voiceChannelListener.onGetFail(code,msg);
                }
            }
        });
    }

    /**
     * onGetSuc receives the response's ChannelBean; onGetFail receives a server or request error
     * code and message.
     */
    public interface VoiceChannelCallback {
        void onGetSuc(ChannelBean channelBean);
        void onGetFail(int code, String msg);
    }
}
