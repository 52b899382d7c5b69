/*
 * Parcelable message about inviting someone to correct work, identified by a classroom id, a
 * desktop id and a task id, with an isInvite flag. It does not extend BaseChannelBean, so its
 * parcel layout stands alone: three strings then one flag byte, with no sync or draft flags. The
 * getters for the three ids return an empty string when the id is null.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 ：邀请批改数据通道
 */

public class InviteCorrectChannelBean implements Parcelable {
    /**
     * Creator here is the nested Parcelable.Creator type, reachable by its short name because the
     * class implements Parcelable. createFromParcel forwards to the protected Parcel constructor.
     */
    public static final Creator<InviteCorrectChannelBean> CREATOR = new Creator<InviteCorrectChannelBean>() {
        @Override
        public InviteCorrectChannelBean createFromParcel(Parcel in) {
            return new InviteCorrectChannelBean(in);
        }

        @Override
        public InviteCorrectChannelBean[] newArray(int size) {
            return new InviteCorrectChannelBean[size];
        }
    };
    private String classroomId;
    private String desktopId;
    private String taskId;
    private boolean isInvite;

    public InviteCorrectChannelBean(String classroomId, String desktopId, String taskId, boolean isInvite) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.isInvite = isInvite;
    }

    /**
     * The id getters replace null with an empty string, but toString prints the raw fields, so it
     * can show null for an id that was never set.
     */
    public String getClassroomId() {
        if (classroomId == null) {
            return "";
        }
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        if (desktopId == null) {
            return "";
        }
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        if (taskId == null) {
            return "";
        }
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public void setInvite(boolean invite) {
        isInvite = invite;
    }

    @Override
    public String toString() {
        return "InviteCorrectChannelBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", isInvite=" + isInvite +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order classroomId, desktopId, taskId, isInvite must match the reads in the
        // Parcel constructor. All three ids are strings, so swapping two writeString calls would
        // quietly exchange ids without any error.
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
        dest.writeString(this.taskId);
        dest.writeByte(this.isInvite ? (byte) 1 : (byte) 0);
    }

    protected InviteCorrectChannelBean(Parcel in) {
        this.classroomId = in.readString();
        this.desktopId = in.readString();
        this.taskId = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isInvite = in.readByte() != 0;
    }
}
