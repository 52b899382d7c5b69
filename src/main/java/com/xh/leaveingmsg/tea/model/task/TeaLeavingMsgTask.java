/*
 * Fetches a page of classroom messages, fetches the message count, and marks or unmarks one
 * message, each through one asynchronous request whose outcome goes to a caller-supplied listener.
 * Paths are filled from the ClassRoomConfig singleton: user id, classroom id, and the desktop id
 * for the current view pager position. The class holds no state, so the methods can be called in
 * any order. A listener may be null, in which case the outcome is only logged or dropped.
 */
package com.xh.leaveingmsg.tea.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.leaveingmsg.tea.bean.GetLeavingMsgReqBean;
import com.xh.networkclient.HttpRequest;

import frame.utils.JSONUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaLeavingMsgTask {
    private static final String TAG = "TeaLeavingMsgTask";

    /**
     * 获取留言列表
     */
    public static void getLeavingMsgList(final String wordsGroupId, GetLeavingMsgReqBean getLeavingMsgReqBean, final OnLeavingMsgListListener leavingMsgListListener) {
        // The endpoint depends on where paging starts. msgIdBegin 0 asks for "recent", and any
        // other value asks for the wordsGroups/msgs page, so 0 becomes .../desktops/7/recent and
        // 57 becomes .../desktops/7/wordsGroups/msgs.
        String url;
        long msgIdBegin = getLeavingMsgReqBean.getMsgIdBegin();
        if (msgIdBegin == 0) {
            url = "/api/v2/users/%s/classrooms/%s/desktops/%s/recent";
        } else {
            url = "/api/v2/users/%s/classrooms/%s/desktops/%s/wordsGroups/msgs";
        }
        int userId = ClassRoomConfig.getInstance().getUserId();
        // The three %s slots are filled in order: user id, classroom id, then desktop id.
        url = String.format(Locale.getDefault(), url, userId, ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        HLog.d(TAG,"分页获取留言列表 url: " + url);
        // The request bean goes along as the GET parameters, and this call passes an empty service
        // id where the other two requests pass APP_SERVICE_ID. The raw response string reaches the
        // listener unparsed, so the caller decodes it.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",HttpRequest.RequestMethod.GET, url, getLeavingMsgReqBean,
                new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        if (leavingMsgListListener != null) {
                            leavingMsgListListener.onSuccess(result);
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String info) {
                        if (leavingMsgListListener != null) {
                            leavingMsgListListener.onFailed(code, info);
                        }
                    }
                });
    }

    /**
     * 获取留言数量
     */
    public static void getMessageCount(final OnMessageContListener listener) {
       // In these two app roles the method returns before any request, and the listener is never
       // called, neither success nor failure.
       if (RoleJudgmentHelper.getInstance().isYunKeTangApp() ||RoleJudgmentHelper.getInstance().isCourseMakerCenter())
           return;
       String  parentUrl = "/api/v1/classrooms/%s/words_count";
        String url = String.format(Locale.getDefault(),parentUrl,ClassRoomConfig.getInstance().getClassRoomId());
        HLog.d(TAG,"获取留言数量： url： " + url);

        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.GET, url, null, true,
                new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        HLog.d(TAG, "获取留言数量: result : " + result);
                        // Success needs code 200 and a non-negative data value.
                        // {"code":200,"data":5} gives onSuccess(5), {"code":200,"data":-1} gives
                        // onFailed(200, msg), and {"code":500,...} gives onFailed(500, msg).
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = JSONUtil.getInt(jsonObject, "code");
                            if (code == 200) {
                                Integer data = JSONUtil.getInt(jsonObject, "data");
                                if (data != null && data >= 0) {
                                    if (listener != null) {
                                        listener.onSuccess(data);
                                    }
                                } else {
                                    String msg = JSONUtil.getString(jsonObject, "msg");
                                    if (listener != null) {
                                        listener.onFailed(code, msg);
                                    }
                                }
                            } else {
                                String msg = JSONUtil.getString(jsonObject, "msg");
                                if (listener != null) {
                                    listener.onFailed(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HLog.d(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String info) {
                        HLog.d(TAG, "获取留言数量失败: code: " + code + " msg: " + info);
                        if (listener != null) {
                            listener.onFailed(code, info);
                        }
                    }
                });
    }


    /**
     * 标记或取消 留言
     *
     * @param markedStatus                标记状态 1，标记， 0，取消
     */
    public static void markedLeavingMsg(final String wordsGroupId, final long wordsId
            , final int markedStatus, final int hasFiredBullets
            , final OnMarkedLeavingMsgListListener onMarkedLeavingMsgListListener) {

        int userId = ClassRoomConfig.getInstance().getUserId();
        String urlParams = "/api/v2/users/%s/classrooms/%s/desktops/%s/marked";
        String url = String.format(Locale.getDefault(), urlParams, userId, ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        // The query string is appended by hand rather than passed as params. wordsId 42,
        // markedStatus 1 and hasFiredBullets 0 give
        // ...?wordsId=42&markedStatus=1&hasFiredBullets=0.
        String finalUrl = url + "?wordsId=" + wordsId + "&markedStatus=" + markedStatus + "&hasFiredBullets=" + hasFiredBullets;
        HLog.d(TAG, "标记留言url: " + finalUrl);
        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.PUT, finalUrl, null, true,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean result) {
                        HLog.d(TAG, "标记／取消标记成功: " + result.toString());
                        // On code 200 the listener receives the markedStatus that was requested,
                        // not a value read from the response.
                        if (result.getCode() == 200) {
                            if (onMarkedLeavingMsgListListener != null) {
                                onMarkedLeavingMsgListListener.onSuccess(markedStatus);
                            }
                        } else {
                            if (onMarkedLeavingMsgListListener != null) {
                                onMarkedLeavingMsgListListener.onFailed(result.getCode(), result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String info) {
                        HLog.d(TAG, "标记／取消标记失败: code: " + code + " msg: " + info);
                        if (onMarkedLeavingMsgListListener != null) {
                            onMarkedLeavingMsgListListener.onFailed(code, info);
                        }
                    }
                });
    }


    /**
     * Receives the unparsed page response on success; onFailed gets the request-layer code and
     * message.
     */
    public interface OnLeavingMsgListListener {
        void onSuccess(String response);

        void onFailed(int code, String msg);
    }

    public interface OnMarkedLeavingMsgListListener {
        void onSuccess(int status);

        void onFailed(int code, String msg);
    }

    /**
     * onSuccess receives the count only after the range check above, so it is never negative.
     */
    public interface OnMessageContListener {

        void onSuccess(int cont);

        void onFailed(int code, String msg);

    }


}
