/*
 * Posts a screen-recording report as JSON to a server endpoint and turns the asynchronous reply
 * into one yes/no result for a listener. report fills the URL template from RecordScreenNetWork
 * with the user and classroom ids, serializes a RequestReport with GsonUtil and hands both to
 * NetworkUtil.performPost. The reply callback then reads the business code and message from the
 * JSON body. reportTest sends a fixed sample request to a fixed URL through the same post call.
 * RequestReport is the serialized body and OnReportRecordListener receives the outcome.
 */
package com.xh.recordscreen.viewmodel.task;

import com.xh.common.util.GsonUtil;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRecordTask {
    private static final String TAG = "ReportRecordTask";
    /**
     * Shared log prefix; as a non-final static copy it holds whatever
     * ScreenRecordManager.PARENT_TAG was when this class was initialized.
     */
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    /**
     * Returns at once; the listener is called later from the performPost callback and only when it
     * is non-null, otherwise the outcome is only logged.
     */
    public static void report(RequestReport requestSave, String userId, String classrromId, final OnReportRecordListener reportListener) {
        // The template's first placeholder takes userId and the second takes classrromId, so
        // swapping the arguments yields a different URL.
        String url = String.format(RecordScreenNetWork.getReportUrl(), userId, classrromId);
        MLog.d(PARENT_TAG, TAG, "report: url = " + url);
        MLog.d(PARENT_TAG, TAG, "report: requestSave = " + requestSave);
        NetworkUtil.performPost(url, GsonUtil.toJsonStr(requestSave), null, (isSuccess, code, msg) -> {
            MLog.d(PARENT_TAG, TAG, "report: isSuccess = " + isSuccess + " code = " + code + " msg = " + msg);
            // Starts as the transport code so that a failed request, whose body is not parsed, is
            // judged by that code alone.
            int status = code;
            if (isSuccess) {
                try {
                    // A body that is not JSON throws here, leaving status as the transport code
                    // and msg as the raw response text.
                    JSONObject jso = new JSONObject(msg);
                    // On a good parse the server's own code and message replace the transport
                    // ones; for example a body with code 500 and msg "bad" gives status 500 and
                    // msg "bad".
                    status = JSONUtil.getInt(jso, "code");
                    msg = JSONUtil.getString(jso, "msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (reportListener != null) {
                boolean result = false;
                // Success needs both a successful transport and a status of exactly 200; with the
                // body above the listener receives false and "bad".
                if (isSuccess && status == 200)
                    result = true;
                reportListener.onResult(result, msg);
            }
        });
    }

    /**
     * Sends fixed sample values through the same post; the students list is empty and mediaUrl is
     * left unset.
     */
    public static void reportTest(final OnReportRecordListener reportListener) {
        RequestReport requestSave = new RequestReport();
        List<Integer> students = Arrays.asList();
        requestSave.setAudioUrl("http://audio-bucket.example/5d48ca60c847d920ba9a1aaf7be4e9c9_eb619ba856ec40e8af4518fe9caed6d7.m3u8");
        requestSave.setClassroomId("XYL7AB");
        requestSave.setClassroomName("9:33同步");
        requestSave.setCreateTime(1585804469732L);
        requestSave.setTaskId("86LWZ22FF2");
        requestSave.setTaskName("综合探究七 感悟工业时代的社会变迁");
        requestSave.setTimeLength(3742000);
        requestSave.setUserId(127846);
        requestSave.setVideoUrl("http://video-bucket.example/CA104005/screen_record_XYL7AB_8fb73a25-6b8b-406d-969a-e84fbf8a741e.mp4");
        requestSave.setFileName("综合探究七感悟工业时代的_综合探究七 感悟工业时代的社会变迁_9:33同步");
        requestSave.setStudents(students);

        // The URL is written out here rather than built from the RecordScreenNetWork template.
        String url = "http://record.example/api/v1/users/127846/classrooms/XYL7AB/";
        MLog.d(PARENT_TAG, TAG, "report: url = " + url);
        MLog.d(PARENT_TAG, TAG, "report: requestSave = " + requestSave);
        NetworkUtil.performPost(url, GsonUtil.toJsonStr(requestSave), null, (isSuccess, code, msg) -> {
            MLog.d(PARENT_TAG, TAG, "report: isSuccess = " + isSuccess + " code = " + code + " msg = " + msg);
            if (reportListener != null) {
                // Unlike report, the body is parsed whether or not the transport succeeded, and
                // msg is passed on unchanged.
                int status = code;
                try {
                    JSONObject jso = new JSONObject(msg);
                    status = JSONUtil.getInt(jso, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boolean result = false;
                if (isSuccess && status == 200)
                    result = true;
                reportListener.onResult(result, msg);
            }
        });
    }

    /**
     * Request body for report; GsonUtil serializes its fields, and toString feeds the debug log
     * line written before sending.
     */
    public static class RequestReport {
        private String audioUrl;
        private String classroomId;
        private String classroomName;
        private String fileName;
        private long createTime;
        private String mediaUrl;
        private List<Integer> students;
        private String taskId;
        private String taskName;
        private long timeLength;
        private int userId;
        private String videoUrl;

        public RequestReport() {
        }

        /**
         * The parameters follow a different order from the field declarations, with fileName last,
         * so positional calls must match this signature rather than the field list.
         */
        public RequestReport(String audioUrl, String classroomId, String classroomName, long createTime, String mediaUrl, List<Integer> students, String taskId, String taskName, long timeLength, int userId, String videoUrl, String fileName) {
            this.audioUrl = audioUrl;
            this.classroomId = classroomId;
            this.classroomName = classroomName;
            this.createTime = createTime;
            this.mediaUrl = mediaUrl;
            this.students = students;
            this.taskId = taskId;
            this.taskName = taskName;
            this.timeLength = timeLength;
            this.userId = userId;
            this.videoUrl = videoUrl;
            this.fileName = fileName;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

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

        public void setTaskId(String taskId) {
            this.taskId = taskId;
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

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public String toString() {
            return "RequestReport{" +
                    "audioUrl='" + audioUrl + '\'' +
                    ", classroomId='" + classroomId + '\'' +
                    ", classroomName='" + classroomName + '\'' +
                    ", createTime=" + createTime +
                    ", mediaUrl='" + mediaUrl + '\'' +
                    ", students=" + students +
                    ", taskId='" + taskId + '\'' +
                    ", taskName='" + taskName + '\'' +
                    ", timeLength=" + timeLength +
                    ", userId=" + userId +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", fileName='" + fileName + '\'' +
                    '}';
        }
    }

    /**
     * Called once per report call with whether the server accepted it and the message to show: the
     * server's msg when the body parsed, otherwise the text performPost delivered.
     */
    public interface OnReportRecordListener {
        void onResult(boolean isSuccess, String msg);
    }
}
