/*
 * Holds the request data for changing a teacher's attention on one student. Classroom, teacher and
 * desktop IDs are read from the ClassRoomConfig singleton, and the student ID comes from the
 * caller. StudentListRequestManager.changeAttentionStatus puts the three IDs into the URL path and
 * sends this object as request data only when cancelling.
 */
package com.xh.studentlist.bean;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

public class OperateAttentionReqBean {

    /**
     * Field initializers run on each construction, so these values are whatever the config holds
     * at that moment; later config changes do not reach an existing object.
     */
    private String classroomId = ClassRoomConfig.getInstance().getClassRoomId();
    /**
     * 发送此请求的老师的ID
     */
    private int teacherId = ClassRoomConfig.getInstance().getUserId();
    /**
     * 当前显示桌面的ID
     */
    private String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

    private int stuId;

    public OperateAttentionReqBean(int stuId) {
        this.stuId = stuId;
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

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public String toString() {
        return "StudentListReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", stuId='" + stuId + '\'' +
                '}';
    }
}
