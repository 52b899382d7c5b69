/*
 * Builds the REST requests for sending a quick answer and fetching its detail, placing every
 * identifier in the URL path. It hands them to HttpBusinessBaseReq with the shared service id, and
 * responses go straight to the caller's callback. One lazily created instance serves all callers.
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

public class PlayerQuickAnswerNetWork {

    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;

    /**
     * volatile so the double-checked null test in getInstance never sees a partly constructed
     * instance; the synchronized block ensures only one is created.
     */
    private static volatile PlayerQuickAnswerNetWork instance;

    public static PlayerQuickAnswerNetWork getInstance(){
        if (instance == null){
            synchronized (PlayerQuickAnswerNetWork.class){
                if (instance == null){
                    instance = new PlayerQuickAnswerNetWork();
                }
            }
        }
        return instance;
    }

    private PlayerQuickAnswerNetWork(){
    }

    // 获取抢答结果
    private static final String QUICK_ANSWER_GET = "/api/v2/classrooms/%s/desktops/%s/tasks/%s/quickanswers/%s/detail";
    //上传抢答对象

    private static final String QUICK_ANSWER_SEND = "/api/v2/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickanswers/%s";

    /**
     * 上传文件
     */
    public void uploadFile(String url, RequestCallBack.UploadListener uploadListener) {
        HttpBaseUpload.httpUpload("http://fileserver.example/XHFileServer/file/upload/CA104004", url, uploadListener);
    }

    //发送抢答
    public <T> void sendQuickAnswer(String classroomId, String desktopId,String taskId,String quickAnswerId,long userId,String userName, String msg, BaseRequestCallBack<T> requestCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("msg", msg);
        // Arguments fill the placeholders in order, userId first: userId 7, classroom "c1",
        // desktop "d1", task "t1" and answer "q1" give
        // /api/v2/students/7/classrooms/c1/desktops/d1/tasks/t1/quickanswers/q1. Only userName and
        // msg travel as parameters.
        String url = String.format(QUICK_ANSWER_SEND, userId, classroomId, desktopId, taskId, quickAnswerId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, url, params,false, requestCallBack);
    }

    //请求抢答详情
    public <T> void getQuickAnswer(String classroomId, String desktopId,String taskId,String quickAnswerId, BaseRequestCallBack<T> requestCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The GET carries an empty parameter map; the four ids fill the detail path in the order
        // classroom, desktop, task, answer.
        String url = String.format(QUICK_ANSWER_GET, classroomId, desktopId, taskId, quickAnswerId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, url, params, false, requestCallBack);
    }
}
