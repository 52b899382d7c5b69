/*
 * Describes a trial-lesson copy request. The old classroom, desktop and task ids come from the
 * caller, while the target classroom, desktop and user ids are read from ClassRoomConfig in the
 * constructor. These are a snapshot taken when the object is built, so it should be created only
 * after that configuration reflects the current classroom and page; later configuration changes do
 * not update it.
 */
package com.xh.pdf.http.bean.req;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

public class CloudBeanCreateReviewReqItemBean {

    private String oldClassroomId;
    private String oldDesktopId;
    private String oldTaskId;
    private String classroomId;
    private String desktopId;
    private int userId;

    public CloudBeanCreateReviewReqItemBean(String oldClassroomId, String oldDesktopId, String oldTaskId) {
        this.oldClassroomId = oldClassroomId;
        this.oldDesktopId = oldDesktopId;
        this.oldTaskId = oldTaskId;
        this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        // The desktop id depends on the current view-pager position, so building this while a
        // different page is selected captures that page's desktop.
        this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        this.userId = ClassRoomConfig.getInstance().getUserId();
    }

    public String getOldClassroomId() {
        return oldClassroomId;
    }

    public void setOldClassroomId(String oldClassroomId) {
        this.oldClassroomId = oldClassroomId;
    }

    public String getOldDesktopId() {
        return oldDesktopId;
    }

    public void setOldDesktopId(String oldDesktopId) {
        this.oldDesktopId = oldDesktopId;
    }

    public String getOldTaskId() {
        return oldTaskId;
    }

    public void setOldTaskId(String oldTaskId) {
        this.oldTaskId = oldTaskId;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
