/*
 * Posts a save request for a screen recording to the save endpoint and reports one accepted or
 * not-accepted result to a listener. saveRecord builds the URL from RecordScreenNetWork.getSaveUrl
 * with the user and classroom ids, serializes a RequestSave through GsonUtil and sends it with
 * NetworkUtil.performPost. The reply is judged the same way as in ReportRecordTask. RequestSave
 * carries a type field and no audio or video URL.
 */
package com.xh.recordscreen.viewmodel.task;

import com.xh.common.util.GsonUtil;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveRecordTask {
    private static final String TAG = "SaveRecordTask";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    /**
     * Returns immediately; the outcome arrives later through the performPost callback and is
     * dropped after logging when reportListener is null.
     */
    public static void saveRecord(RequestSave requestSave, String userId, String classrromId, final OnReportRecordListener reportListener) {
        String url = String.format(RecordScreenNetWork.getSaveUrl(), userId, classrromId);
        MLog.d(PARENT_TAG, TAG, "report: url = " + url);
        MLog.d(PARENT_TAG, TAG, "report: requestSave = " + requestSave);
        NetworkUtil.performPost(url, GsonUtil.toJsonStr(requestSave), null, (isSuccess, code, msg) -> {
            MLog.d(PARENT_TAG, TAG, "report: isSuccess = " + isSuccess + " code = " + code + " msg = " + msg);
            // A transport failure skips body parsing, so status stays the transport code and msg
            // the delivered text; on success the body's code and msg replace them, unless the body
            // is not JSON, in which case the JSONException is printed and the transport values are
            // kept.
            int status = code;
            if (isSuccess) {
                try {
                    JSONObject jso = new JSONObject(msg);
                    status = JSONUtil.getInt(jso, "code");
                    msg = JSONUtil.getString(jso, "msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (reportListener != null) {
                boolean result = false;
                // True only when the transport succeeded and the resulting status equals 200; a
                // body with code 200 gives true, one with code 401 gives false.
                if (isSuccess && status == 200)
                    result = true;
                reportListener.onResult(result, msg);
            }
        });
    }

    public static class RequestSave {
        private String classroomId;
        private String classroomName;
        private long createTime;
        private String mediaUrl;
        private List<Integer> students;
        /**
         * This initializer is the value every RequestSave is serialized with, because setTaskId
         * leaves the field untouched.
         */
        private String taskId = "123";
        private String taskName;
        private String fileName;
        private int type;
        private long timeLength;
        private int userId;

        public String getClassroomId() {
            return classroomId;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public String getClassroomName() {
            return classroomName;
        }

        public void setClassroomName(String classroomName) {
            this.classroomName = classroomName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public List<Integer> getStudents() {
            return students;
        }

        public void setStudents(List<Integer> students) {
            this.students = students;
        }

        public String getTaskId() {
            return taskId;
        }

        // taskId keeps its default value
        public void setTaskId(String taskId) {
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "RequestReport{" +
                    ", classroomId='" + classroomId + '\'' +
                    ", classroomName='" + classroomName + '\'' +
                    ", createTime=" + createTime +
                    ", mediaUrl='" + mediaUrl + '\'' +
                    ", students=" + students +
                    ", type='" + type + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", taskName='" + taskName + '\'' +
                    ", timeLength=" + timeLength +
                    ", userId=" + userId +
                    ", fileName='" + fileName + '\'' +
                    '}';
        }

    }

    /**
     * Same shape as ReportRecordTask.OnReportRecordListener but a distinct type, so a listener
     * written for one cannot be passed to the other.
     */
    public interface OnReportRecordListener {
        void onResult(boolean isSuccess, String msg);
    }
}
