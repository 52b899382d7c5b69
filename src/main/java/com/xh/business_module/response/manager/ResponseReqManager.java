/*
 * Issues the two HTTP calls behind the response feature through the shared business request
 * helper: sending a message to a student, and loading the message templates. Each call wraps the
 * caller's ResponseCallBack in a BaseRequestCallBack. A reply that arrives goes through
 * onSuccessInner, which turns a non-200 code in the body into onFails; request failures reach
 * onFails directly. One lazily created instance serves all callers.
 */
package com.xh.business_module.response.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.response.MessageType;
import com.xh.business_module.response.http.req.ResponseMessageTemplateResBean;
import com.xh.business_module.response.http.req.SendResponseMessageReqBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

/**
 * 响应的网络请求
 */
public class ResponseReqManager {

    private static ResponseReqManager instance;

    /**
     * Lazy creation: the class lock is taken only while instance is still null, and the second
     * check stops two threads from both creating an instance.
     */
    public static ResponseReqManager getInstance() {
        if (instance == null) {
            synchronized (ResponseReqManager.class) {
                if (instance == null) {
                    instance = new ResponseReqManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送响应消息
     *
     * @param teaId 教师的Id
     * @param stuId 响应的学生id
     * @param content 响应的内容
     * @param callBack 请求的回调
     */
    public void sendResponseMessage(int teaId, int stuId, MessageType messageType, String content, final ResponseCallBack<BaseResBean> callBack) {
        // The message type is sent as its enum ordinal, so the order of the MessageType constants
        // is part of the request: SINGLE_TEXT sends 0, GROUP_TEXT sends 3 and SYSTEM sends 10.
        SendResponseMessageReqBean bean = new SendResponseMessageReqBean(content,messageType.ordinal());
        // Teacher id 12 and student id 34 give /api/v4/msg/teacher/12/student/34/send.
        String path = String.format("/api/v4/msg/teacher/%s/student/%s/send", teaId, stuId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, path, bean,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean baseResBean) {
                        callBack.onSuccessInner(baseResBean);
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        callBack.onFails(code, msg);
                    }
                });
    }

    /**
     * 查询应答模板数据
     *
     * @param callBack 请求的回调
     */
    public void getResponseMessageTemplate(final ResponseCallBack<ResponseMessageTemplateResBean> callBack) {
        // Both template keys are fetched in one request, filling classRecordMsg and responseMsg of
        // the same reply.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                "/api/v1/config_property/details?configKey=responseMsg,classRecordMsg",
                null,
                new BaseRequestCallBack<ResponseMessageTemplateResBean>() {
                    @Override
                    public void successCallBack(ResponseMessageTemplateResBean responseMessageTemplateResBean) {
                        HLog.d("wwz","响应模板数据:" +
                                "responseMessageTemplateResBean:  "+responseMessageTemplateResBean.toString());
                        callBack.onSuccessInner(responseMessageTemplateResBean);
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("wwz","获取响应模板失败getResponseMessageTemplate： code： "+code +" msg: "+msg);
                        callBack.onFails(code, msg);
                    }
                });
    }

    public abstract static class ResponseCallBack<T extends BaseResBean> {

        /**
         * Private, but still callable from the anonymous callbacks above because they are inside
         * the same top-level class. A body code of 200 goes to onSuccess; any other code goes to
         * onFails with the body's code and message, so onSuccess implementations may assume a 200
         * reply.
         */
        private void onSuccessInner(T result) {
            if (result.getCode() == 200) {
                onSuccess(result);
            } else {
                onFails(result.getCode(), result.getMsg());
            }
        }

        public abstract void onSuccess(T result);

        public abstract void onFails(int code, String reason);

    }
}
