/*
 * Holds the parameters of a query for the question-and-answer class list: classroom id, desktop
 * id, task id, teacher id and ask-answer id. All five values are set at once through the
 * constructor and can each be changed later through their setters.
 */
package com.xh.wenda.tea.bean;

/**
 * 查询问答班级列表
 */
public class ClassListReq {

    /**
     * 课目桌面id
     */
    private String classroomId;

    /**
     * 主桌面id
     */
    private String desktopId;

    /**
     * 任务id
     */
    private String taskId;

    /**
     * 用户id
     */
    private int teacherId;

    /**
     * 问答id - 问答id（非必传）
     */
    private String askAnswerId;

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

    public int getTeacherId() {
        return teacherId;
    }

    /**
     * Stores the value as given. Nothing here checks that it is positive or nonzero.
     */
    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getAskAnswerId() {
        return askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    /**
     * This is the only constructor, so a caller must pass all five values. A caller without an
     * ask-answer id passes null here.
     */
    public ClassListReq(String classroomId, String desktopId, String taskId, int teacherId, String askAnswerId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.askAnswerId = askAnswerId;
    }

    @Override
    public String toString() {
        // A null string field prints as the text null inside its quotes, for example
        // askAnswerId='null'.
        return "ClassListReq{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", askAnswerId='" + askAnswerId + '\'' +
                '}';
    }
}
