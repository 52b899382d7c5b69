/*
 * Fetches the record list for a user and classroom with one GET request and passes the result to a
 * callback. The body is parsed as JSON, and success needs both a "code" of 200 and a "data" array.
 * On success, parseToList flattens every data entry's "records" array into RecordResponse objects.
 * A transport failure, a JSONException, a code other than 200 or a missing data array all reach
 * the same failure call with a null list.
 */
package com.xh.recordscreen.viewmodel.task;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordResponse;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecordListTask {

    private static final String TAG = "GetRecordListTask";
    /**
     * Read from ScreenRecordManager once, when the class is initialised, and passed as the first
     * tag to every MLog call next to TAG.
     */
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    /**
     * The listener may be null; the request still runs, and its result is only logged.
     */
    public static void getRecordList(int userId, String classroomId, final OnGetRecordListener reportListener) {
        // userId and classroomId fill the template's format specifiers in that order.
        final String url = String.format(RecordScreenNetWork.getListUrl(), userId, classroomId);
        MLog.d(PARENT_TAG, TAG, "report: url = " + url);
        NetworkUtil.performGet(url, null, (isSuccess, code, msg) -> {
            MLog.d(PARENT_TAG, TAG, "getRecordList: isSuccess = " + isSuccess + " code = " + code + " msg = " + msg);
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // code and msg are overwritten with the body's own fields, so a later failure
                    // reports the server's msg. If the JSONObject constructor throws, msg still
                    // holds the raw body and that is what the listener gets.
                    code = JSONUtil.getInt(jsonObject, "code");
                    msg = JSONUtil.getString(jsonObject, "msg");
                    // Only 200 counts as success; any other code falls through to the failure call
                    // below with the server's msg.
                    if (code == 200) {
                        JSONArray dataArray = JSONUtil.getJSONArray(jsonObject, "data");
                        if (dataArray != null) {
                            List<RecordResponse> reportResponses = parseToList(dataArray);
                            if (reportListener != null) {
                                reportListener.onResult(true, msg, reportResponses);
                            }
                            // Returning here keeps the shared failure call below from also firing
                            // after a success.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (reportListener != null) {
                reportListener.onResult(false, msg, null);
            }
        });
    }

    /**
     * Flattens data[i].records[j] into one list, keeping server order. A data entry without
     * "records" is skipped.
     */
    private static List<RecordResponse> parseToList(JSONArray data) throws JSONException {
        List<RecordResponse> recordResponses = new ArrayList<>();
        JSONArray records;
        JSONObject jsonObject;
        RecordResponse response;
        // Example: data [{records:[a,b]}, {}, {records:[c]}] yields [a, b, c]; the middle entry is
        // skipped by the null check below.
        for (int i = 0; i < data.length(); i++) {
            // jsonObject is reused for the outer entry and then for each record, which is harmless
            // because the outer entry is not needed once records has been read.
            jsonObject = data.getJSONObject(i);
            records = JSONUtil.getJSONArray(jsonObject, "records");
            if (records == null) {
                continue;
            }
            for (int j = 0; j < records.length(); j++) {
                jsonObject = records.getJSONObject(j);
                response = new RecordResponse();

                response.setVideoId(JSONUtil.getString(jsonObject, "videoId"));
                response.setUserId(JSONUtil.getInt(jsonObject, "userId"));

                response.setCreateTime(JSONUtil.getLong(jsonObject, "createTime"));
                response.setClassroomId(JSONUtil.getString(jsonObject, "classroomId"));
                // The server's classroomName is stored through setName.
                response.setName(JSONUtil.getString(jsonObject, "classroomName"));
                response.setMediaUrl(JSONUtil.getString(jsonObject, "mediaUrl"));
                response.setTimeLength(JSONUtil.getInt(jsonObject, "timeLength"));

                response.setStatus(JSONUtil.getInt(jsonObject, "status"));
                response.setChangeStatus(JSONUtil.getInt(jsonObject, "changeStatus"));

                response.setType(JSONUtil.getInt(jsonObject, "type"));
                recordResponses.add(response);
            }
        }
        return recordResponses;
    }

    /**
     * isSuccess true always comes with a non-null list, which is empty when no data entry has
     * records; false always comes with null.
     */
    public interface OnGetRecordListener {
        void onResult(boolean isSuccess, String msg, List<RecordResponse> reportResponses);
    }
}
