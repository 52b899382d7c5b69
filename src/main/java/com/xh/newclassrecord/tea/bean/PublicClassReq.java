/*
 * Immutable parameters for making all of a class's records public, or withdrawing them, in one
 * request; toString prints every field for logging.
 */
package com.xh.newclassrecord.tea.bean;

/**
 * 教师端 全部公开/取消公开请求参数
 */
public class PublicClassReq {
    private String classroomId;
    private String desktopId;
    /**
     * true publishes the records and false withdraws them.
     */
    private boolean isPublic;
    private String taskId;

    public PublicClassReq(String classroomId, String desktopId, boolean isPublic, String taskId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.isPublic = isPublic;
        this.taskId = taskId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public String toString() {
        return "PublicClassReq{classroomId='" + classroomId + "', desktopId='" + desktopId + "', isPublic=" + isPublic
                + ", taskId='" + taskId + "'}";
    }
}
