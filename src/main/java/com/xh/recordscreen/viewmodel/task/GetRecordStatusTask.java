/*
 * Fetches recording status entries for a user and classroom with a GET request and reports them
 * through a two-method callback. With a "code" of 200, onSuccess gets every record from every
 * "data" entry's "records" array, each turned into a RecordStatusBean by genRecordStatus. A
 * missing or empty data array still leads to onSuccess, with an empty list. A JSONException or a
 * non-200 code leads to onFail with a fixed parse-failure text, and a transport failure leads to
 * onFail with the raw content.
 */
package com.xh.recordscreen.viewmodel.task;

import android.util.Log;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordStatusBean;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecordStatusTask {

    private static final String TAG = "GetRecordStatusTask";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;
    /**
     * onSuccess always receives a non-null list; onFail receives either the fixed parse-failure
     * text or the raw response content.
     */
    public interface OnGetStatusListener {
        void onSuccess(List<RecordStatusBean> recordStatusBeans);
        void onFail(String msg);
    }

    /**
     * userId is a String here, unlike the int taken by the list request; both ids fill the status
     * URL template in order.
     */
    public static void getRecordStatus(String userId, String classroomId, final OnGetStatusListener getStatusListener) {
        final String url = String.format(RecordScreenNetWork.getStatusUrl(), userId, classroomId);
        MLog.d(PARENT_TAG, TAG, "getRecordStatus: url = " + url);
        NetworkUtil.performGet(url, "", (isSuccess, code, content) -> {
            MLog.d(PARENT_TAG, TAG, "getRecordStatus: isSuccess = " + isSuccess + " code = " + code + " content = " + content);
            if (isSuccess) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    // Only the numeric code is read; the body's msg is ignored, so a non-200 reply
                    // reports the fixed parse-failure text instead.
                    code = JSONUtil.getInt(jsonObject, "code");
                    if (code == 200) {
                        List<RecordStatusBean> recordStatusBeanList = new ArrayList<>();
                        JSONArray dataArray = JSONUtil.getJSONArray(jsonObject, "data");
                        JSONArray records;
                        // The length checks let an empty data or records array pass silently, so
                        // onSuccess can receive an empty list.
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                // getJSONObject throws JSONException when an entry is not an
                                // object, which sends the whole request to onFail and drops
                                // entries already collected.
                                records = JSONUtil.getJSONArray(dataArray.getJSONObject(i), "records");
                                if (records != null && records.length() > 0) {
                                    for (int j = 0; j < records.length(); j++) {
                                        recordStatusBeanList.add(genRecordStatus(records.getJSONObject(j)));
                                    }
                                }
                            }
                        }
                        // Logs through android.util.Log with TAG only, not through MLog with
                        // PARENT_TAG.
                        Log.d(TAG, "getRecordStatus: recordStatusBeanList: " + recordStatusBeanList);
                        if (getStatusListener != null) {
                            getStatusListener.onSuccess(recordStatusBeanList);
                        }
                        // The return keeps the onFail call below from following a success.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a JSONException or a code other than 200.
                if (getStatusListener != null) {
                    getStatusListener.onFail("解析失败");
                }
            } else if (getStatusListener != null) {
                getStatusListener.onFail(content);
            }
        });
    }

    /**
     * Copies fixed keys into a new bean. The server's createdOn goes to setCreateOn and createTime
     * goes to setCreateTime, and userId is read as a long here, unlike the int in the list task.
     */
    private static RecordStatusBean genRecordStatus(JSONObject jsonObject) throws JSONException {
        RecordStatusBean recordStatusBean = new RecordStatusBean();
        recordStatusBean.setVideoId(JSONUtil.getString(jsonObject, "videoId"));
        recordStatusBean.setUserId(JSONUtil.getLong(jsonObject, "userId"));
        recordStatusBean.setCreateTime(JSONUtil.getLong(jsonObject, "createTime"));
        recordStatusBean.setCreateOn(JSONUtil.getLong(jsonObject, "createdOn"));
        recordStatusBean.setClassroomId(JSONUtil.getString(jsonObject, "classroomId"));
        recordStatusBean.setClassroomName(JSONUtil.getString(jsonObject, "classroomName"));
        recordStatusBean.setTaskId(JSONUtil.getString(jsonObject, "taskId"));
        recordStatusBean.setTaskName(JSONUtil.getString(jsonObject, "taskName"));
        recordStatusBean.setAudioUrl(JSONUtil.getString(jsonObject, "audioUrl"));
        recordStatusBean.setVideoUrl(JSONUtil.getString(jsonObject, "videoUrl"));
        recordStatusBean.setMediaUrl(JSONUtil.getString(jsonObject, "mediaUrl"));
        recordStatusBean.setTimeLength(JSONUtil.getInt(jsonObject, "timeLength"));
        recordStatusBean.setStatus(JSONUtil.getInt(jsonObject, "status"));
        recordStatusBean.setChangeStatus(JSONUtil.getInt(jsonObject, "changeStatus"));
        recordStatusBean.setQueueNumber(JSONUtil.getInt(jsonObject, "queueNumber"));
        return recordStatusBean;
    }
}
