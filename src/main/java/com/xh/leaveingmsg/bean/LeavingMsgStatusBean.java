/*
 * Records a forbidden (muted) flag for one word-group id and task id pair, as set by a teacher for
 * a group of messages. It is parcelable so it can be passed between Android components. Unlike the
 * other beans, it has no no-arg constructor, so an instance is built with all three values or
 * rebuilt from a Parcel.
 */
package com.xh.leaveingmsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 留言的禁言功能 的bean 一位老师对一组留言 设置一个状态
 */

public class LeavingMsgStatusBean implements Parcelable {

    private String wordGroupId;

    private String taskId;

    private boolean isForbidden;

    public LeavingMsgStatusBean(String wordGroupId, String taskId, boolean isForbidden) {
        this.wordGroupId = wordGroupId;
        this.taskId = taskId;
        this.isForbidden = isForbidden;
    }

    public String getWordGroupId() {
        return wordGroupId;
    }

    public void setWordGroupId(String wordGroupId) {
        this.wordGroupId = wordGroupId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean forbidden) {
        isForbidden = forbidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wordGroupId);
        dest.writeString(this.taskId);
        // The flag is written as a single byte: 1 for true, 0 for false. The constructor reads it
        // back the same way.
        dest.writeByte(this.isForbidden ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the two strings and then the byte, matching the write order. Any nonzero byte is taken
     * as true.
     */
    protected LeavingMsgStatusBean(Parcel in) {
        this.wordGroupId = in.readString();
        this.taskId = in.readString();
        this.isForbidden = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LeavingMsgStatusBean> CREATOR = new Parcelable.Creator<LeavingMsgStatusBean>() {
        @Override
        public LeavingMsgStatusBean createFromParcel(Parcel source) {
            return new LeavingMsgStatusBean(source);
        }

        @Override
        public LeavingMsgStatusBean[] newArray(int size) {
            return new LeavingMsgStatusBean[size];
        }
    };
}
