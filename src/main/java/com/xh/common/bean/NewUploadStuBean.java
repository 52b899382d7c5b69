/*
 * Parcelable pair of a task id and a student id, so one upload entry can be passed between
 * components in an Intent or Bundle.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：相片批阅的上传学生bean
 */

public class NewUploadStuBean implements Parcelable {
    private String taskId;//任务id
    private int studentId;//学生id
    /**
     * Leaves taskId null and studentId 0 until the setters are called.
     */
    public NewUploadStuBean(){}

    public NewUploadStuBean(String taskId, int studentId) {
        this.taskId = taskId;
        this.studentId = studentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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
        // The write order taskId then studentId must match the reads in the Parcel constructor.
        dest.writeString(this.taskId);
        dest.writeInt(this.studentId);
    }

    @Override
    public String toString() {
        return "NewUploadStuBean{" +
                "taskId='" + taskId + '\'' +
                ", studentId=" + studentId +
                '}';
    }

    protected NewUploadStuBean(Parcel in) {
        this.taskId = in.readString();
        this.studentId = in.readInt();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NewUploadStuBean> CREATOR = new Creator<NewUploadStuBean>() {
        @Override
        public NewUploadStuBean createFromParcel(Parcel source) {
            return new NewUploadStuBean(source);
        }

        @Override
        public NewUploadStuBean[] newArray(int size) {
            return new NewUploadStuBean[size];
        }
    };
}
