/*
 * Wraps the v4 quick-answer HTTP endpoints and file upload in a lazily created singleton. Each
 * request method fills a parameter map, formats the ids into a path template and passes both with
 * SERVER_TYPE to HttpBusinessBaseReq, which reports back through the given callback. The task
 * classes use it to fetch quick answers and submit replies.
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

public class PlayerQuickAnswerNetWork {


    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;

    /**
     * String.format fills each %s in order; this detail template takes only the classroom id.
     */
    private static final String QUICK_ANSWER_GET = "/api/v4/quickAnswer/classrooms/%s/detail";
    private static final String QUICK_ANSWER_BY_ID_GET = "/api/v4/quickAnswer/classrooms/%s/detail/%s";
    private static final String QUICK_ANSWER_SEND = "/api/v4/quickAnswer/classrooms/%s/desktopId/%s/sendQuickAnswer/%s";

    private static volatile PlayerQuickAnswerNetWork instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads once the second null check under the lock has assigned it.
     */
    public static PlayerQuickAnswerNetWork getInstance()
    {
        if(instance == null)
        {
            synchronized (PlayerQuickAnswerNetWork.class)
            {
                if(instance == null)
                {
                    instance = new PlayerQuickAnswerNetWork();
                }
            }
        }

        return instance;
    }

    public void uploadFile(String filepath, RequestCallBack.UploadListener uploadListener)
    {
        HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004",
                filepath, uploadListener);
    }

    public <T> void sendQuickAnswer(String classroomId, String desktopId, String quickAnswerId, long userId, String noteUrl, String userName, String msg, BaseRequestCallBack<T> requestModel)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("userId", userId);
        // A null note URL is sent as an empty string, so the quickAnswerNote key is always
        // present.
        String url = noteUrl == null ? "" : noteUrl;
        map.put("quickAnswerNote", url);
        map.put("msg", msg);
        // For example, classroomId c1, desktopId d2 and quickAnswerId q3 give
        // /api/v4/quickAnswer/classrooms/c1/desktopId/d2/sendQuickAnswer/q3.
        String path = String.format(QUICK_ANSWER_SEND, classroomId, desktopId, quickAnswerId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, path, map, false, requestModel);
    }

    public <T> void getQuickAnswer(String classroomId, String desktopId, BaseRequestCallBack<T> requestModel)
    {
        Map<String, Object> map = new HashMap<>();
        // The desk id travels as the desktopIds parameter rather than in the path.
        map.put("desktopIds", desktopId);
        String path = String.format(QUICK_ANSWER_GET, classroomId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, path, map, false, requestModel);
    }

    public <T> void getQuickAnswerById(String classroomId, String desktopId, String quickId, BaseRequestCallBack<T> requestModel)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("desktopIds", desktopId);
        // The quick id fills the second placeholder; the desk id is again only a parameter.
        String path = String.format(QUICK_ANSWER_BY_ID_GET, classroomId, quickId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, path, map, false, requestModel);
    }
}
