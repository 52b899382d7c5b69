/*
 * Sends the note HTTP requests: uploads a file, syncs a batch of notes, pages through a user's
 * notes in a classroom, and posts a question note. Callers get the single instance from
 * getInstance, whose constructor picks the routing once. Either a DNS-resolved address becomes the
 * URL prefix with an empty server type, or the prefix stays empty and the app service id is sent
 * as the server type. Each request method turns null string arguments into empty strings, builds a
 * parameter map and passes the path, prefixed with NOTE_BASE_URL, to HttpBusinessBaseReq.
 */
package com.xh.note.viewmodel.network;

import android.text.TextUtils;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.dns.DnsManager;
import com.xh.networkclient.HttpRequest;
import com.xh.note.data.bean.NoteBean;
import com.xh.note.data.utils.ParseImgUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton wrapper for the note HTTP calls. The endpoint constants hold paths only, and
 * NOTE_BASE_URL is prepended when each request is made.
 */
public class NoteNetWork {

    /**
     * Set only by the constructor. It stays empty when DNS gives no address, so request URLs are
     * then just the paths below.
     */
    private static String NOTE_BASE_URL = "";
    /**
     * Cleared by the constructor when a DNS address is found, so the two routing fields are used
     * as a pair.
     */
    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;

    private static final String EDIT_NOTE_BASE_URL = "/api/v1/classRoomNotes";
    private static final String CREATE_NEW_NOTE_URL = EDIT_NOTE_BASE_URL + "/createNoteNew";
    private static final String UPDATE_NOTE = EDIT_NOTE_BASE_URL + "/updateNote";
    private static final String SYNC_NOTE = EDIT_NOTE_BASE_URL + "/syncNotes";
    private static final String SELECT_NOTE_LIST = EDIT_NOTE_BASE_URL + "/selectNotesList";
    private static final String DELETE_NOTE_URL = EDIT_NOTE_BASE_URL + "/deleteClassRoomNote";

    private static final String QUES_NOTE_BASE_URL = "/api/v1/questionNotes";
    private static final String SEND_QUES_NOTE_URL = QUES_NOTE_BASE_URL + "/student/createQuestionNew";

    /**
     * volatile makes the fully built instance visible to other threads that read it outside the
     * lock in getInstance.
     */
    private static volatile NoteNetWork instance = null;

    public static NoteNetWork getInstance() {
        // Double-checked locking: the unsynchronized check avoids the lock once the instance
        // exists, and the second check inside stops two threads from each building one.
        if (instance == null) {
            synchronized (NoteNetWork.class) {
                if (instance == null) {
                    instance = new NoteNetWork();
                }
            }
        }
        return instance;
    }

    private NoteNetWork() {
        // The DNS lookup runs only once per process, because the constructor runs only once, so a
        // later change of address is not picked up.
        String realIp = DnsManager.getInstance().getIp("笔记本");
        if (!TextUtils.isEmpty(realIp)) {
            NOTE_BASE_URL = realIp;
            SERVER_TYPE = "";
        }
    }

    /**
     * Uses a fixed full upload address and ignores NOTE_BASE_URL and SERVER_TYPE.
     */
    public void uploadFile(String filePath, RequestCallBack.UploadListener listener) {
        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", filePath, listener);
    }

    /**
     * Sends the whole batch as a single "list" parameter holding a JSON array string, one object
     * per note in list order.
     */
    public <T> void syncNote(List<NoteBean> noteBeanList, BaseRequestCallBack<T> baseRequestCallBack) {
        Map<String, Object> params = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        try {
            for (NoteBean noteBean : noteBeanList) {
                long userId = noteBean.getUserId();
                String classRoomId = noteBean.getClassroomId();

                HLog.d("NoteNetWork", "syncNote: noteBean = " + noteBean);

                JSONObject jsonObject = new JSONObject();
                String noteNetId = noteBean.getNoteNetId();
                noteNetId = noteNetId == null ? "" : noteNetId;
                jsonObject.put("id", noteNetId);
                jsonObject.put("userId", userId);
                classRoomId = classRoomId == null ? "" : classRoomId;
                jsonObject.put("classroomId", classRoomId);
                // A null image array is sent as an empty string, not as an empty JSON array.
                JSONArray imgJsonArray = ParseImgUtil.noteImgToJsonArray(noteBean);
                String imgJsonStr = imgJsonArray == null ? "" : imgJsonArray.toString();
                jsonObject.put("imgJson", imgJsonStr);
                String paintUrl = noteBean.getPaintUrl();
                paintUrl = paintUrl == null ? "" : paintUrl;
                jsonObject.put("point", paintUrl);
                jsonObject.put("noteSort", noteBean.getIndex());
                jsonObject.put("syncTime", noteBean.getUpdateTime());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            HLog.e("NoteNetWork", "syncNote: e = " + e);
        }
        params.put("list", jsonArray.toString());
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, NOTE_BASE_URL + SYNC_NOTE, params, true, baseRequestCallBack);
    }

    /**
     * GET request; the page number and page size are passed through as given, with no range check.
     */
    public <T> void selectNotesList(long userId, String classroomId, int pageNum, int pageCount, BaseRequestCallBack<T> baseRequestCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        classroomId = classroomId == null ? "" : classroomId;
        params.put("classroomId", classroomId);
        params.put("pageNum", pageNum);
        params.put("pageCount", pageCount);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, NOTE_BASE_URL + SELECT_NOTE_LIST, params, false, baseRequestCallBack);
    }

    public <T> void sendQuesNote(long userId, String classroomId, String userName, String botImgUrl, String imgUrl,
                                 String paintUrl, int bottomImgWidth, int bottomImgHeight, boolean isAnonymity,
                                 BaseRequestCallBack<T> baseRequestCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        classroomId = classroomId == null ? "" : classroomId;
        params.put("classroomId", classroomId);
        userName = userName == null ? "" : userName;
        params.put("userName", userName);
        botImgUrl = botImgUrl == null ? "" : botImgUrl;
        params.put("botImgUrl", botImgUrl);
        imgUrl = imgUrl == null ? "" : imgUrl;
        params.put("imgUrl", imgUrl);
        paintUrl = paintUrl == null ? "" : paintUrl;
        params.put("paintUrl", paintUrl);
        // Width and height are joined with a comma, so 1080 by 720 is sent as "1080,720".
        params.put("picConfig", bottomImgWidth + "," + bottomImgHeight);
        // The server gets the anonymity flag as 1 or 0, not as a boolean.
        params.put("isAnonymity", isAnonymity ? 1 : 0);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, NOTE_BASE_URL + SEND_QUES_NOTE_URL, params, true, baseRequestCallBack);
    }

}
