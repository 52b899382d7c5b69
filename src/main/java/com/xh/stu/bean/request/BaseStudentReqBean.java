/*
 * Parcelable base request that copies the classroom, desk, teacher and student identifiers from
 * the StudentClassRoomConfig singleton alongside a task id. Unlike the base bean with a userId,
 * its getters return fields as stored, so they may be null. StudentGetTaskDetailReqBean and
 * SubmitAnswersReqBean extend it and add their own fields after calling super.writeToParcel and
 * super(Parcel).
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

public class BaseStudentReqBean implements Parcelable {

    protected String classroomId;
    protected String desktopId;
    protected String taskId;
    protected int teacherId;
    protected int studentId;

    /**
     * Only public constructor; every field except taskId is read from the config singleton at this
     * moment.
     */
    public BaseStudentReqBean(String taskId) {
        this.taskId = taskId;
        this.classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        this.desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        this.teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        this.studentId = StudentClassRoomConfig.getInstance().getStudentId();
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order classroomId, desktopId, taskId, teacherId, studentId must match the read
        // order in the Parcel constructor below. Swapping two strings here would silently swap
        // their values on the other side.
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
        dest.writeString(this.taskId);
        dest.writeInt(this.teacherId);
        dest.writeInt(this.studentId);
    }

    protected BaseStudentReqBean(Parcel in) {
        this.classroomId = in.readString();
        this.desktopId = in.readString();
        this.taskId = in.readString();
        this.teacherId = in.readInt();
        this.studentId = in.readInt();
    }

    /**
     * Rebuilds a plain BaseStudentReqBean only; subclasses declare their own CREATOR so that their
     * extra fields are read too.
     */
    public static final Parcelable.Creator<BaseStudentReqBean> CREATOR = new Parcelable.Creator<BaseStudentReqBean>() {
        @Override
        public BaseStudentReqBean createFromParcel(Parcel source) {
            return new BaseStudentReqBean(source);
        }

        @Override
        public BaseStudentReqBean[] newArray(int size) {
            return new BaseStudentReqBean[size];
        }
    };
}
