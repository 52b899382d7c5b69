/*
 * Holds the five ids that address one student's answer, plus a mutable body object sent with the
 * correction request. SingleStuClassRecordModel formats the ids into the request URL, and the
 * body's revisionUrl is filled in only after the stroke file has been uploaded.
 */
package com.xh.newclassrecord.stu.bean;

/**
 * 请求参数：学生订正自己的答案（路径参数 + 请求体 StuCorrectParam）
 */
public class StuCorrectMyAnswerReqBean {
    private String classroomId;
    private String desktopId;
    private String studentId;
    private String taskId;
    private String eventId;
    /**
     * The request body; the upload callback sets its revisionUrl in place, so the same instance
     * must be passed on to the PUT.
     */
    private StuCorrectParam param;

    public StuCorrectMyAnswerReqBean(String classroomId, String desktopId, String studentId, String taskId, String eventId,
                                     StuCorrectParam param) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.studentId = studentId;
        this.taskId = taskId;
        this.eventId = eventId;
        this.param = param;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEventId() {
        return eventId;
    }

    public StuCorrectParam getParam() {
        return param;
    }

    /**
     * Includes the body's toString, so one log line shows both the ids and the answer type and URL
     * being sent.
     */
    @Override
    public String toString() {
        return "StuCorrectMyAnswerReqBean{classroomId='" + classroomId + "', desktopId='" + desktopId
                + "', studentId='" + studentId + "', taskId='" + taskId + "', eventId='" + eventId + "', param=" + param + '}';
    }

    /**
     * 请求体：answerType 1 订正，2 补答；revisionUrl 为上传后的订正笔迹地址
     */
    public static class StuCorrectParam {
        private int answerType;
        private String revisionUrl;

        /**
         * revisionUrl starts as null and stays null until setRevisionUrl is called.
         */
        public StuCorrectParam(int answerType) {
            this.answerType = answerType;
        }

        public String getRevisionUrl() {
            return revisionUrl;
        }

        public void setRevisionUrl(String revisionUrl) {
            this.revisionUrl = revisionUrl;
        }

        @Override
        public String toString() {
            return "StuCorrectParam{answerType=" + answerType + ", revisionUrl='" + revisionUrl + "'}";
        }
    }
}
