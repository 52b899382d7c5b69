/*
 * Carries one left message as plain fields with getters and setters, and implements Android's
 * Parcelable so it can be passed between components. writeToParcel writes the nine fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR calls that
 * constructor. toString prints every field for logging.
 */
package com.xh.business_module.leaveingmsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *    desc : 做题页留言列表数据
 */
public class LeavingMsgBean implements Parcelable {

    private int markedStatus;
    private int userId;
    private String nickname;
    private String msgContent;
    private String taskId;
    private String wordsGroupId;
    /**
     * wordsId is a long here and is parcelled with writeLong/readLong, so a change to its type
     * must be made in the field, the writer and the reader together.
     */
    private long wordsId;
    private int type;
    private long createdTime;

    public int getMarkedStatus() {
        return markedStatus;
    }

    public void setMarkedStatus(int markedStatus) {
        this.markedStatus = markedStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getWordsGroupId() {
        return wordsGroupId;
    }

    public void setWordsGroupId(String wordsGroupId) {
        this.wordsGroupId = wordsGroupId;
    }

    public long getWordsId() {
        return wordsId;
    }

    public void setWordsId(long wordsId) {
        this.wordsId = wordsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public String toString() {
        return "LeavingMsgBean{" +
                "markedStatus=" + markedStatus +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", taskId='" + taskId + '\'' +
                ", wordsGroupId='" + wordsGroupId + '\'' +
                ", wordsId=" + wordsId +
                ", type=" + type +
                ", createdTime=" + createdTime +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    /**
     * The write order is the whole format: int, int, four strings, long, int, long. The Parcel
     * constructor reads the same sequence, and Parcel data carries no field names. Adding,
     * removing or reordering a field in only one of the two places makes every later value come
     * from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.markedStatus);
        dest.writeInt(this.userId);
        // writeString accepts null and readString gives null back, so text fields that were never
        // set stay null after the round trip.
        dest.writeString(this.nickname);
        dest.writeString(this.msgContent);
        dest.writeString(this.taskId);
        dest.writeString(this.wordsGroupId);
        dest.writeLong(this.wordsId);
        dest.writeInt(this.type);
        dest.writeLong(this.createdTime);
    }

    public LeavingMsgBean() {
    }

    protected LeavingMsgBean(Parcel in) {
        this.markedStatus = in.readInt();
        this.userId = in.readInt();
        this.nickname = in.readString();
        this.msgContent = in.readString();
        this.taskId = in.readString();
        this.wordsGroupId = in.readString();
        this.wordsId = in.readLong();
        this.type = in.readInt();
        this.createdTime = in.readLong();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances, and createTypedArrayList
     * in LeavingMsgListBean uses it. newArray only allocates an array of the requested size filled
     * with null.
     */
    public static final Creator<LeavingMsgBean> CREATOR = new Creator<LeavingMsgBean>() {
        @Override
        public LeavingMsgBean createFromParcel(Parcel source) {
            return new LeavingMsgBean(source);
        }

        @Override
        public LeavingMsgBean[] newArray(int size) {
            return new LeavingMsgBean[size];
        }
    };
}
