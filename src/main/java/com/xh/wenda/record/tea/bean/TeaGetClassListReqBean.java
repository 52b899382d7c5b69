/*
 * Holds the fields for a teacher-side request: classroom, desktop, task and ask-answer ids as
 * strings, the teacher id as a long, and an ask-answer status. The constructor fills every field
 * but the status, which it sets to 1. After that, each field is read and changed only through its
 * getter and setter.
 */
package com.xh.wenda.record.tea.bean;

/**
 * 教师端
 */
public class TeaGetClassListReqBean {

    private String classroomId;
    private String desktopId;
    private String taskId;
    private long teacherId;
    private String askAnswerId;
    private int askAnswerStatus;

    public TeaGetClassListReqBean(String classroomId, String desktopId, String taskId, long teacherId, String askAnswerId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.askAnswerId = askAnswerId;
        this.askAnswerStatus = 1;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Yields an empty string rather than null, so a missing ask-answer id reads as "" here. The
     * field itself keeps null, and toString prints it as null.
     */
    public String getAskAnswerId() {
        return askAnswerId == null ? "" : askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    public int getAskAnswerStatus() {
        return askAnswerStatus;
    }

    public void setAskAnswerStatus(int askAnswerStatus) {
        this.askAnswerStatus = askAnswerStatus;
    }

    @Override
    public String toString() {
        // Lists five of the six fields; askAnswerStatus is not printed.
        return "TeaGetClassListReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", askAnswerId='" + askAnswerId + '\'' +
                '}';
    }
}
