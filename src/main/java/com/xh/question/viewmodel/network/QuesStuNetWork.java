/*
 * Builds and sends the student-side question-note HTTP requests: listing, fetching, abandoning,
 * resending and answering questions, reading classroom config, and uploading a file. A lazily
 * created singleton resolves the host once in its constructor and stores it in static fields that
 * every request method reads. Each request method fills a parameter map, replacing null strings
 * with empty ones, and hands it to HttpBusinessBaseReq.baseHttpMapRequest with the HTTP verb, the
 * joined URL and the caller's callback. Results arrive only through that callback.
 */
package com.xh.question.viewmodel.network;

import android.text.TextUtils;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.dns.DnsManager;
import com.xh.networkclient.HttpRequest;
import com.xh.question.viewmodel.config.QuesNoteConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QuesStuNetWork {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile QuesStuNetWork instance;

    /**
     * Stays empty unless the constructor finds an IP, in which case request URLs become IP plus
     * path; otherwise they are the bare path and SERVER_TYPE keeps the app service id.
     */
    private static String QUES_STU_BASE_URL = "";
    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;

    private static final String QUES_NOTE_BASE_URL = "/api/v1/questionNotes";

    private static final String SEND_QUES_NOTE_URL = QUES_NOTE_BASE_URL + "/selectQuestionList";
    private static final String GET_QUES_NOTE = QUES_NOTE_BASE_URL + "/selectQuestionReceive";
    private static final String GIVE_UP_QUES_NOTE = QUES_NOTE_BASE_URL + "/deleteQuestionQuit";
    private static final String RE_SEND_QUES_NOTE = QUES_NOTE_BASE_URL + "/student/updateQuestionInfo";

    private static final String UPDATE_QUES_NOTE = QUES_NOTE_BASE_URL + "/updateQuestionAnswer";

    private static final String SELECT_CONFIG_INFO = QUES_NOTE_BASE_URL + "/selectConfigInfo";

    public static QuesStuNetWork getInstance() {
        if (instance == null) {
            synchronized (QuesStuNetWork.class) {
                if (instance == null) {
                    instance = new QuesStuNetWork();
                }
            }
        }
        return instance;
    }

    private QuesStuNetWork() {
        // The DNS lookup runs once, since the constructor only runs for the single instance; a
        // non-empty IP switches requests from the service id to a direct address by clearing
        // SERVER_TYPE.
        String ip = DnsManager.getInstance().getIp("问贴");
        if(!TextUtils.isEmpty(ip)){
            QUES_STU_BASE_URL = ip;
            SERVER_TYPE = "";
        }
    }

    /**
     * paintUrl goes to HttpBaseUpload along with a fixed upload address, and progress and result
     * come back through listener. Nothing here uses QUES_STU_BASE_URL or SERVER_TYPE.
     */
    public void uploadFile(String paintUrl, RequestCallBack.UploadListener listener){
        String fileUploadUrlV2 = "http://upload.example/XHFileServer/file/upload/CA104004";
        HttpBaseUpload.httpUpload(fileUploadUrlV2, paintUrl, listener);
    }


    /**
     * Booleans are sent as 1 or 0: order as order, isAll as isMy, and isMessage as initiative.
     * Page size is fixed at QuesNoteConfig.REQUEST_NUM_EVERY_PAGE and role is always 1, while
     * lastId and lastTime go out as id and createTime. For example, page 2 with a null lastId
     * sends pageNum 2, pageSize 12 and id as an empty string.
     */
    public <T> void selectQuestionList(long userId, String classroomId, int sort, boolean order, boolean isMessage, int pageNum, boolean isAll, String lastId, long lastTime, BaseRequestCallBack<T> callBack){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("classroomId", classroomId == null ? "" : classroomId);
        params.put("sort", sort);
        params.put("order", order ? 1 : 0);
        params.put("pageNum", pageNum);
        params.put("pageSize", QuesNoteConfig.REQUEST_NUM_EVERY_PAGE);
        params.put("role", 1);
        params.put("id", lastId == null ? "" : lastId);
        params.put("createTime", lastTime);
        params.put("isMy", isAll ? 1 : 0);
        params.put("initiative", isMessage ? 1 : 0);

        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, QUES_STU_BASE_URL + SEND_QUES_NOTE_URL, params, false,callBack);
    }

    public <T> void getQuestion(long userId, String classroomId, String questionId, boolean isAll, BaseRequestCallBack<T> callBack){
        Map<String, Object> params = new HashMap<>();
        params.put("id", questionId == null ? "" : questionId);
        params.put("userId", userId);
        params.put("isMy", isAll ? 1 : 0);
        params.put("classroomId", classroomId == null ? "" : classroomId);

        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, QUES_STU_BASE_URL + GET_QUES_NOTE, params, false,callBack);
    }

    public <T> void giveUpQuestion(long userId, String classroomId, String id, BaseRequestCallBack<T> callBack){
        Map<String, Object> params = new HashMap<>();
        params.put("id", id == null ? "" : id);
        params.put("userId", userId);
        params.put("classroomId", classroomId == null ? "" : classroomId);

        // Sent as DELETE, unlike the other calls, which use GET or PUT.
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.DELETE, QUES_STU_BASE_URL + GIVE_UP_QUES_NOTE, params, false,callBack);
    }

    public <T> void reSendQuestion(String id, String classroomId, String imgUrl, String paintUrl, BaseRequestCallBack<T> callBack){
        Map<String, Object> params = new HashMap<>();
        params.put("id", id == null ? "" : id);
        params.put("imgUrl", imgUrl == null ? "" : imgUrl);
        params.put("paintUrl", paintUrl == null ? "" : paintUrl);
        params.put("classroomId", classroomId == null ? "" : classroomId);

        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.PUT, QUES_STU_BASE_URL + RE_SEND_QUES_NOTE, params, false,callBack);
    }

    public <T> void updateQuestion(String questionId, long userId, String classroomId, String userName, String imgUrl, String paintUrl, BaseRequestCallBack<T> callBack){
        Map<String, Object> params = new HashMap<>();
        params.put("id", questionId == null ? "" : questionId);
        params.put("userId", userId);
        params.put("classroomId", classroomId == null ? "" : classroomId);
        try {
            // userName must be non-null, as URLEncoder.encode throws on null. Spaces become plus
            // signs, so "a b" is sent as "a+b". If the encoding exception were caught, the map
            // would simply lack userName.
            params.put("userName", URLEncoder.encode(userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("imgUrl", imgUrl == null ? "" : imgUrl);
        params.put("paintUrl", paintUrl == null ? "" : paintUrl);

        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.PUT, QUES_STU_BASE_URL + UPDATE_QUES_NOTE, params, false,callBack);
    }

    public <T> void selectConfigInfo(String classroomId, BaseRequestCallBack<T> callBack){
        Map<String, Object> params = new HashMap<>();
        params.put("classroomId", classroomId == null ? "" : classroomId);

        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, QUES_STU_BASE_URL + SELECT_CONFIG_INFO, params, false,callBack);
    }
}
