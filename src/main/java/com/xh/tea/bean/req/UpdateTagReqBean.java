/*
 * Builds the request body for updating a student's tag flag on a task, filling in classroom,
 * desktop and user identity when the object is created. The constructor picks one of two singleton
 * configs by role and copies their current values. Later changes to those configs are not
 * reflected unless a setter is called.
 */
package com.xh.tea.bean.req;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

public class UpdateTagReqBean {

    private String classroomId;
    private String desktopId;
    private int isTag;
    private int role;
    private int stuId;
    private String taskId;
    private int userId;

    /**
     * The caller supplies only the tag flag, role, student and task. The other three fields are
     * read once from a config singleton and stored as snapshots.
     */
    public UpdateTagReqBean(int isTag, int role, int stuId, String taskId) {
        this.isTag = isTag;
        this.role = role;
        this.stuId = stuId;
        this.taskId = taskId;

        // Only role 1 reads ClassRoomConfig, including the desktop tied to the current pager
        // position. Every other role value, such as 0 or 2, falls through to
        // StudentClassRoomConfig, and userId then comes from its student id.
        if (role == 1) {
            this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
            this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            this.userId = ClassRoomConfig.getInstance().getUserId();
        } else {
            this.classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
            this.desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
            this.userId = StudentClassRoomConfig.getInstance().getStudentId();
        }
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

    public int getIsTag() {
        return isTag;
    }

    public void setIsTag(int isTag) {
        this.isTag = isTag;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null id prints as
     * 'null'.
     */
    @Override public String toString() {
        return "UpdateTagReqBean{"
            + "classroomId='"
            + classroomId
            + '\''
            + ", desktopId='"
            + desktopId
            + '\''
            + ", isTag="
            + isTag
            + ", role="
            + role
            + ", stuId="
            + stuId
            + ", taskId='"
            + taskId
            + '\''
            + ", userId="
            + userId
            + '}';
    }
}
