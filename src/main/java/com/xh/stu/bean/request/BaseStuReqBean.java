/*
 * Base request carrying task, user, desk and classroom identifiers, either read from the
 * StudentClassRoomConfig singleton or passed in, and Parcelable so it can be passed between
 * Android components. String getters turn null into an empty string, while toString prints the raw
 * fields. Fields go into a Parcel in the order taskId, userId, desktopId, classroomId, and the
 * protected Parcel constructor reads them back in that same order. Subclasses must therefore call
 * both super methods before handling their own fields.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

public class BaseStuReqBean implements Parcelable {

    protected String taskId;
    protected int userId;
    protected String desktopId;
    protected String classroomId;

    /**
     * Fills every identifier except taskId from the current classroom configuration at
     * construction time, so later configuration changes do not reach an existing object.
     */
    public BaseStuReqBean(String taskId) {
        this.taskId = taskId;
        this.classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        this.desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        this.userId = StudentClassRoomConfig.getInstance().getStudentId();
    }

    /**
     * Leaves classroomId null, so getClassroomId returns an empty string for objects built this
     * way.
     */
    public BaseStuReqBean(String taskId, int userId, String desktopId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
    }

    public BaseStuReqBean(String taskId, int userId, String desktopId, String classroomId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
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

    public String getDesktopId() {
        return desktopId == null ? "" : desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId == null ? "" : classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    @Override
    public String toString() {
        return "BaseStuReqBean{" +
                "taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.userId);
        dest.writeString(this.desktopId);
        dest.writeString(this.classroomId);
    }

    protected BaseStuReqBean(Parcel in) {
        this.taskId = in.readString();
        this.userId = in.readInt();
        this.desktopId = in.readString();
        this.classroomId = in.readString();
    }
}
