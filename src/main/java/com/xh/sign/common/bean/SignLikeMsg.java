/*
 * Mutable holder for one like event. It keeps the classroom and desktop ids as strings, the
 * student as an int id, a task id, and the like count for this event, with one getter and setter
 * per field. It has no validation, no serialization and no derived values.
 */
package com.xh.sign.common.bean;

public class SignLikeMsg {
    private String classroomId;                    // 课堂room id
    private String desktopId;                   //桌面ID
    private int stuId;                          //学生id
    /**
     * taskId is stored exactly as given, and null is allowed; no check ties it to the classroom or
     * desktop id.
     */
    private String taskId;
    private int likedNewestCount;               // 该次点赞的数量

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

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getLikedNewestCount() {
        return likedNewestCount;
    }

    public void setLikedNewestCount(int likedNewestCount) {
        this.likedNewestCount = likedNewestCount;
    }
}
