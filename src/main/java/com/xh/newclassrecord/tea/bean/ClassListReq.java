/*
 * Immutable parameters for a teacher's record list request: the classroom, desktop and task ids as
 * strings, plus the user id. toString prints every field for logging.
 */
package com.xh.newclassrecord.tea.bean;

/**
 * 教师端 互动记录列表请求参数
 */
public class ClassListReq {
    private String classroomId;
    private String desktopId;
    private String taskId;
    /**
     * Unlike the other ids, userId is held as an int.
     */
    private int userId;

    public ClassListReq(String classroomId, String desktopId, String taskId, int userId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.userId = userId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "ClassListReq{classroomId='" + classroomId + "', desktopId='" + desktopId + "', taskId='" + taskId
                + "', userId=" + userId + '}';
    }
}
