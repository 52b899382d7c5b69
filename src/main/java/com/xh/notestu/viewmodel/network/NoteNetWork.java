/*
 * Builds request parameters for the classroom note service and sends them through the shared
 * business request helper, and also sends file uploads through the common uploader. Only one
 * lazily created instance exists. Creating it asks the DNS manager for a domain and, when one
 * comes back, rewrites the static base URL and server type that every later request reads. Each
 * request method turns its arguments into a map, swaps null strings for empty ones and joins the
 * base URL with a fixed path. It then hands the callback straight to the helper, so results come
 * back only through that callback.
 */
package com.xh.notestu.viewmodel.network;

import android.text.TextUtils;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.dns.DnsManager;
import com.xh.networkclient.HttpRequest;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.utils.ParseImgUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteNetWork {
    private static volatile NoteNetWork instance;
    /**
     * This starts empty, so until the constructor finds a domain each request URL is just the path
     * below. Only the constructor writes it, and every request reads it.
     */
    private static String NOTE_BASE_URL = "";//域名
    /**
     * This is sent with each request. The constructor clears it to empty when a direct domain is
     * found; otherwise it keeps the common service id.
     */
    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;//接口类型

    /**
     * These URL constants hold paths only; each request puts NOTE_BASE_URL in front of them.
     */
    private static final String EDIT_NOTE_BASE_URL = "/api/v1/classRoomNotes";
    /**
     * Only the sync call uses this version-2 path; every other classroom-note call uses the
     * version-1 base.
     */
    private static final String EDIT_NOTE_BASE_URL_V2 = "/api/v2/classRoomNotes";
    //上传新建笔记信息
    private static final String CREATE_NEW_NOTE_URL = EDIT_NOTE_BASE_URL + "/createNoteNew";
    //修改笔记信息
    private static final String UPDATE_NOTE = EDIT_NOTE_BASE_URL + "/updateNote";
    //同步笔记信息
    private static final String SYNC_NOTE = EDIT_NOTE_BASE_URL_V2 + "/syncNotes";
    //查询笔记信息
    private static final String SELECT_NOTE_LIST = EDIT_NOTE_BASE_URL + "/selectNotesList";
    private static final String SELECT_NOTE_COUNT = EDIT_NOTE_BASE_URL + "/selectNotesCount";
    //删除笔记
    private static final String DELETE_NOTE_URL = EDIT_NOTE_BASE_URL + "/deleteClassRoomNote";

    /**
     * Question notes have their own base path, separate from the classroom-note paths.
     */
    private static final String QUES_NOTE_BASE_URL = "/api/v1/questionNotes";
    //发送问题笔记
    private static final String SEND_QUES_NOTE_URL = QUES_NOTE_BASE_URL + "/student/createQuestionNew";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static NoteNetWork getInstance() {
        if (instance == null) {
            synchronized (NoteNetWork.class) {
                if (instance == null) {
                    instance = new NoteNetWork();
                }
            }
        }
        return instance;
    }

    //提交网络业务模块接口调用类
    private NoteNetWork() {
        /**
         * 获取笔记本环境domain
         * 设置 server_type = ""说明这是直接调用域名的
         */
        String domain = DnsManager.getInstance().getIp("笔记本");
        // Base URL and server type change together. With a domain, requests go straight to it with
        // an empty server type; with an empty or null result, both statics keep their defaults.
        if (!TextUtils.isEmpty(domain)) {
            NOTE_BASE_URL = domain;
            SERVER_TYPE = "";
        }
    }

    /**
     * 文件上传方法统一调用xhfileserver的上传方法
     * @param filePath          文件路径
     * @param uploadListener    上传回调
     */
    public void uploadFile(String filePath, RequestCallBack.UploadListener uploadListener) {
        String url = "http://files.example/XHFileServer/file/upload/CA104004"; //oss上传
        // The upload goes to a fixed address rather than the note base URL, so the DNS lookup in
        // the constructor has no effect on it.
        HttpBaseUpload.httpUpload(url, filePath,uploadListener);
    }

    //同步笔记
    public <T> void syncNote(List<NoteBean> noteBeanList, long updateTime, BaseRequestCallBack<T> baseRequestCallBack) {
        // The server receives two form fields: the note array serialized as one JSON string under
        // "list", and the caller's update time.
        Map<String, Object> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        // The try wraps the whole loop, so an exception while building one note ends the loop, and
        // the notes already added are still sent.
        try {
            for (NoteBean noteBean: noteBeanList) {
                long userId = noteBean.getUserId();
                String classroomId = noteBean.getClassroomId();
                HLog.d("NoteNetWork", "syncNote: noteBean = " + noteBean);
                JSONObject jsonObject = new JSONObject();
                String netId = noteBean.getNoteNetId();
                // A note with no server id yet is sent with an empty id. Null class ids and paint
                // URLs are likewise replaced with empty strings, so those keys are always present.
                jsonObject.put("id", netId == null ? "" : netId);
                jsonObject.put("userId", userId);
                jsonObject.put("uniqueTag", noteBean.getUniqueTag());
                jsonObject.put("classroomId", classroomId == null ? "" : classroomId);
                JSONArray jsonArray1 = ParseImgUtil.noteImgToJsonArray(noteBean);
                // The image array is embedded as its string form, not as a nested array, and
                // becomes an empty string when the helper returns null.
                jsonObject.put("imgJson", jsonArray1 == null ? "" : jsonArray1.toString());
                String paintUrl = noteBean.getPaintUrl();
                jsonObject.put("point", paintUrl == null ? "" : paintUrl);
                jsonObject.put("noteSort", noteBean.getIndex());
                jsonObject.put("syncTime", noteBean.getUpdateTime());
                // Unlike the fields above, the thumbnail URL is put without a null check. org.json
                // removes a key when put is given null, so such a note goes out without
                // "thumbUrl".
                jsonObject.put("thumbUrl", noteBean.getThumbUrl());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            HLog.e("NoteNetWork", "syncNote: e = " + e);
        }
        map.put("list", jsonArray.toString());
        map.put("updateTime", updateTime);
        // The POST calls in this class pass true as the helper's flag, while the GET and DELETE
        // calls pass false.
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, NOTE_BASE_URL + SYNC_NOTE, map,
                true, baseRequestCallBack);
    }

    //查询笔记
    public <T> void selectNotesList(long userId, String classroomId, int pageNum, int pageCount, BaseRequestCallBack<T> baseRequestCallBack) {
        Map<String, Object> map = new HashMap<>();
        // Page number and page size go to the server unchanged; no range check is made here.
        map.put("userId", userId);
        map.put("classroomId", classroomId == null ? "" : classroomId);
        map.put("pageNum", pageNum);
        map.put("pageCount", pageCount);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, NOTE_BASE_URL + SELECT_NOTE_LIST, map,
                false, baseRequestCallBack);
    }

    //获取笔记的数量
    public <T> void selectNotesCount(long userId, String classroomId, BaseRequestCallBack<T> baseRequestCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("classroomId", classroomId == null ? "" : classroomId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, NOTE_BASE_URL + SELECT_NOTE_COUNT, map,
                false, baseRequestCallBack);
    }

    //发送问题笔记
    public <T> void sendQuesNote(long userId, String classroomId, String userName, String bottomImgUrl,
                                 String renderImgUrl, String paintUrl, int botWidth, int botHeight,
                                 boolean isAnonymity, BaseRequestCallBack<T> baseRequestCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("classroomId", classroomId == null ? "" : classroomId);
        map.put("userName", userName == null ? "" : userName);
        map.put("botImgUrl", bottomImgUrl == null ? "" : bottomImgUrl);
        map.put("imgUrl", renderImgUrl == null ? "" : renderImgUrl);
        map.put("paintUrl", paintUrl == null ? "" : paintUrl);
        // Width and height are joined with a comma, so an 800 by 600 bottom image is sent as
        // "800,600".
        map.put("picConfig", botWidth + "," + botHeight);
        // The flag is sent as a number: 1 for anonymous, 0 otherwise.
        map.put("isAnonymity", isAnonymity ? 1 : 0);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, NOTE_BASE_URL + SEND_QUES_NOTE_URL, map,
                true, baseRequestCallBack);
    }

    //提交笔记删除信息到服务器
    public <T> void deleteNoteBean(long userId, String classroomId, long updateTime, NoteBean noteBean,
                                       BaseRequestCallBack<T> baseRequestCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("classroomId", classroomId == null ? "" : classroomId);
        // The note is identified by its sort index within the user and class, not by its server
        // id. noteBean must be non-null or this line throws.
        map.put("noteSort", noteBean.getIndex());
        map.put("updateTime", updateTime);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.DELETE, NOTE_BASE_URL + DELETE_NOTE_URL, map,
                false, baseRequestCallBack);
    }
}
