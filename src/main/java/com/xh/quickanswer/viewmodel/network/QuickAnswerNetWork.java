/*
 * Issues the quick-answer send and detail requests against fixed paths under one base path,
 * passing every identifier as a request parameter rather than in the URL. getInstance lazily
 * creates the single shared instance. Each method builds a fresh parameter map and leaves response
 * handling to the caller's callback, which GetQuickTask and SendQuickTask supply.
 */
package com.xh.quickanswer.viewmodel.network;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class QuickAnswerNetWork {

    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;
    private static String SURVEY_TEA_BASE_URL = "";

    /**
     * volatile so the unlocked null check in getInstance cannot observe a half-built object; the
     * synchronized re-check stops two threads from each creating one.
     */
    private static volatile QuickAnswerNetWork instance;

    public static QuickAnswerNetWork getInstance(){
        if (instance == null){
            synchronized (QuickAnswerNetWork.class){
                if (instance == null){
                    instance = new QuickAnswerNetWork();
                }
            }
        }
        return instance;
    }

    private QuickAnswerNetWork(){
    }

    // 抢答基地址
    private static final String SURVEY_BASE_URL = SURVEY_TEA_BASE_URL + "/api/v1/quickAnswer";

    // 开始抢答
    private static final String QUICK_ANSWER_START = SURVEY_BASE_URL + "/startQuickAnswer";
    // 结束抢答
    private static final String QUICK_ANSWER_CLOSE = SURVEY_BASE_URL + "/endQuickAnswer";
    // 获取抢答结果
    private static final String QUICK_ANSWER_GET = SURVEY_BASE_URL + "/getQuickAnswer";

    // 上传抢答对象
    private static final String QUICK_ANSWER_SEND = SURVEY_BASE_URL + "/sendQuickAnswer";

    /**
     * 上传文件
     */
    public void uploadFile(String url, RequestCallBack.UploadListener uploadListener) {
        HttpBaseUpload.httpUpload("http://fileserver.example/XHFileServer/file/upload/CA104004", url, uploadListener);
    }

    //发送抢答
    public <T> void sendQuickAnswer(String classroomId, String desktopId,String quickAnswerId,long userId,String userName, String msg, BaseRequestCallBack<T> requestCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("classroomId", classroomId);
        params.put("desktopId", desktopId);
        params.put("quickAnswerId", quickAnswerId);
        // userId goes into the map as a boxed Long; how it is written onto the request is left to
        // HttpBusinessBaseReq.
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("msg", msg);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, QUICK_ANSWER_SEND, params,false, requestCallBack);
    }

    //请求抢答详情
    public <T> void getQuickAnswer(String classroomId, String desktopId,String quickAnswerId, BaseRequestCallBack<T> requestCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("classroomId", classroomId);
        params.put("desktopId", desktopId);
        params.put("quickAnswerId", quickAnswerId);
        // The lookup is keyed by classroom, desktop and answer ids only; no user fields are sent.
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, QUICK_ANSWER_GET, params, false, requestCallBack);
    }
}
