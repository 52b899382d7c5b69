/*
 * Parcelable carrier for a forced hand-in on a channel: classroom id, desktop id, task id and a
 * scope type, so the values can travel in an Intent or Bundle. The four-argument constructor sets
 * every field and the three-argument one leaves type at 0. The Parcel constructor, reached through
 * CREATOR, rebuilds an instance by reading in the order writeToParcel writes.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelForceHandInBean implements Parcelable {

    /**
     * classroomId : 1169
     * desktopId : 12004-0
     * taskId : 05175bd6
     * type : 0
     */

    private String classroomId;
    private String desktopId;
    private String taskId;
    private int type;//全班还是负责 0-全班，1-负责

    public ChannelForceHandInBean(String classroomId, String desktopId, String taskId, int type) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.type = type;
    }

    /**
     * Leaves type at its default 0, which by the field comment means the whole class.
     */
    public ChannelForceHandInBean(String classroomId, String desktopId, String taskId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    @Override
    public String toString() {
        return "ChannelForceHandInBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order classroomId, desktopId, taskId, type must match the reads in the Parcel
        // constructor; swapping two string writes would silently swap those values.
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
        dest.writeString(this.taskId);
        dest.writeInt(this.type);
    }

    protected ChannelForceHandInBean(Parcel in) {
        this.classroomId = in.readString();
        this.desktopId = in.readString();
        this.taskId = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<ChannelForceHandInBean> CREATOR = new Creator<ChannelForceHandInBean>() {
        @Override
        public ChannelForceHandInBean createFromParcel(Parcel source) {
            return new ChannelForceHandInBean(source);
        }

        @Override
        public ChannelForceHandInBean[] newArray(int size) {
            return new ChannelForceHandInBean[size];
        }
    };
}
