/*
 * Wraps one submitted YinDa answer together with the classroom id and desktop id it belongs to. It
 * is a plain holder, filled through setters, and every field starts as null.
 */
package com.xh.business_module.yinda.http.bean;

/**
 *  上传引答答案数据结构
 */

public class ServerSubmitYinDaBean {

    /**
     * askAnswer: JsonObject of "Answer", // 答案数据
     * classroomId: String,
     * desktopId: String
     */

    private SubmitYinDaBean askAnswer;

    private String classroomId;

    private String desktopId;

    public SubmitYinDaBean getAskAnswer() {
        return askAnswer;
    }

    public void setAskAnswer(SubmitYinDaBean askAnswer) {
        this.askAnswer = askAnswer;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    /**
     * Builds a debug string in which the answer part comes from SubmitYinDaBean's own toString and
     * null fields print as "null".
     */
    @Override
    public String toString() {
        return "ServerSubmitYinDaBean{" +
                "askAnswer=" + askAnswer +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                '}';
    }
}
