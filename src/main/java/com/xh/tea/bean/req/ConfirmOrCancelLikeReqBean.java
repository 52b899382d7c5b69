/*
 * Request to confirm or cancel a like, carrying the task, the acting user, the liked student, an
 * int isLike value and classroom and desktop ids. The constructor chooses where the last two come
 * from by role. The teacher side reads ClassRoomConfig and takes the desktop by view pager
 * position. The other side reads StudentClassRoomConfig's current classroom desktop. It does not
 * extend BaseTeaReqBean, and its getters return raw values, null included.
 */
package com.xh.tea.bean.req;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

/**
 * @description:确定或取消点赞
 */
public class ConfirmOrCancelLikeReqBean {
    protected String taskId;
    protected int userId;
    protected String desktopId;
    protected String classroomId;
    private int isLike;
    private int stuId;//点赞的学生

    /**
     * The ids are taken once here; for example, isTeacher false means both come from
     * StudentClassRoomConfig, whatever ClassRoomConfig holds.
     */
    public ConfirmOrCancelLikeReqBean(boolean isTeacher, int isLike, int stuId, String taskId, int userId) {
        this.isLike = isLike;
        this.stuId = stuId;
        this.taskId = taskId;
        this.userId = userId;
        if (isTeacher) {
            this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
            this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        } else {
            this.classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
            this.desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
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

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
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

    @Override
    public String toString() {
        // Lists all six fields, with null ids printed as "null".
        return "ConfirmOrCancelLikeReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", isLike=" + isLike +
                ", stuId=" + stuId +
                ", taskId='" + taskId + '\'' +
                ", userId=" + userId +
                '}';
    }
}
