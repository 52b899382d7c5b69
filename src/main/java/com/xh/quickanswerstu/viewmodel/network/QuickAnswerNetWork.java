/*
 * A v1 quick-answer client held in a lazily created singleton. Its send and fetch methods put
 * every id into the request parameters and call fixed endpoint paths through HttpBusinessBaseReq,
 * with SERVER_TYPE choosing the service.
 */
package com.xh.quickanswerstu.viewmodel.network;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class QuickAnswerNetWork {

    private static String SURVEY_TEA_BASE_URL = "";
    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;

    /**
     * The path constants are built once at class load from the value SURVEY_TEA_BASE_URL has at
     * that moment; reassigning that field later does not change them.
     */
    private static final String SURVEY_BASE_URL = SURVEY_TEA_BASE_URL + "/api/v1/quickAnswer";
    private static final String QUICK_ANSWER_START = SURVEY_BASE_URL + "/startQuickAnswer";
    private static final String QUICK_ANSWER_CLOSE = SURVEY_BASE_URL + "/endQuickAnswer";
    private static final String QUICK_ANSWER_GET = SURVEY_BASE_URL + "/getQuickAnswer";
    private static final String QUICK_ANSWER_SEND = SURVEY_BASE_URL + "/sendQuickAnswer";

    private static volatile QuickAnswerNetWork instance;

    /**
     * Double-checked locking on the class object; the volatile field keeps other threads from
     * seeing a half-built instance.
     */
    public static QuickAnswerNetWork getInstance()
    {
        if(instance == null)
        {
            synchronized (QuickAnswerNetWork.class)
            {
                if(instance == null)
                {
                    instance = new QuickAnswerNetWork();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is private, so callers must go through getInstance.
     */
    private QuickAnswerNetWork()
    {

    }

    /**
     * Uploads the file at filepath to a fixed upload endpoint and reports the outcome to
     * uploadListener.
     */
    public void uploadFile(String filepath, RequestCallBack.UploadListener uploadListener)
    {
        HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004",
                filepath, uploadListener);
    }

    /**
     * Unlike the v4 send, classroomId, desktopId and quickAnswerId go in as body parameters and no
     * note URL is sent.
     */
    public <T> void sendQuickAnswer(String classroomId, String desktopId, String quickAnswerId, long userId, String userName, String msg, BaseRequestCallBack<T> requestModel)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("classroomId", classroomId);
        map.put("desktopId", desktopId);
        map.put("quickAnswerId", quickAnswerId);
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("msg", msg);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, QUICK_ANSWER_SEND, map, false, requestModel);
    }

    /**
     * The fetch is keyed by all three ids in the parameter map and sent to one fixed path.
     */
    public <T> void getQuickAnswer(String classroomId, String desktopId, String quickAnswerId, BaseRequestCallBack<T> requestModel)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("classroomId", classroomId);
        map.put("desktopId", desktopId);
        map.put("quickAnswerId", quickAnswerId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, QUICK_ANSWER_GET, map, false, requestModel);
    }
}
