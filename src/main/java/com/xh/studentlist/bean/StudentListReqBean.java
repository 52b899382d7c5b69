/*
 * Request data for the teacher's student-list query. Classroom and teacher IDs come from
 * ClassRoomConfig at construction, while the desktop ID is given by the caller rather than read
 * from the current page. StudentListRequestManager.queryStudentList formats all three into the GET
 * URL and also passes this object with the request.
 */
package com.xh.studentlist.bean;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

public class StudentListReqBean {

    private String classroomId = ClassRoomConfig.getInstance().getClassRoomId();
    /**
     * 当前显示桌面的ID
     */

    private String desktopId;

    private int teacherId = ClassRoomConfig.getInstance().getUserId();

    public StudentListReqBean(String desktopId) {
        this.desktopId = desktopId;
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

    @Override
    public String toString() {
        return "StudentListReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", teacherId='" + teacherId + '\'' +
                '}';
    }
}
