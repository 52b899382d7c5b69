/*
 * Groups a classroom id, a desktop id and a task id. The group can be moved as a Parcel or through
 * Java serialization.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TaskInfoSet implements Serializable, Parcelable {
    private String classroomId;
    private String desktopId;
    private String taskId;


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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings in field order. A null field is written and read back as null.
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
        dest.writeString(this.taskId);
    }

    /**
     * This is the only constructor and it reads a Parcel. Code outside this package and its
     * subclasses can get instances only through CREATOR. The strings come back in the order
     * classroom, desktop, task.
     */
    protected TaskInfoSet(Parcel in) {
        this.classroomId = in.readString();
        this.desktopId = in.readString();
        this.taskId = in.readString();
    }

    // 实现Parcelable接口,重写Parcelable.Creator接口中的两个方法
    public static final Parcelable.Creator<TaskInfoSet> CREATOR = new Parcelable.Creator<TaskInfoSet>() {
        @Override
        public TaskInfoSet createFromParcel(Parcel source) {
            return new TaskInfoSet(source);
        }

        @Override
        public TaskInfoSet[] newArray(int size) {
            return new TaskInfoSet[size];
        }
    };
}
