/*
 * Holds one leaving-message (barrage) record, with its sender, content, task and word-group ids,
 * type, creation time and class, and lets it be passed between Android components as a Parcelable.
 * It is the payload that LeavingMsgStuSendMsgHelper.sendSocketMsg attaches to its socket message
 * and the data carried by SendLeavingMsgResBean. writeToParcel and the Parcel constructor must
 * handle all twelve fields in the same order and with the same widths, because a Parcel stores
 * values by position only. CREATOR is how Android rebuilds an instance through that constructor.
 */
package com.xh.leaveingmsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 弹幕的bean类
 */

public class LeavingMsgBean implements Parcelable {
    //该用户被禁言状态
    private int markedStatus;

    //用户id
    private int userId;

    //这个名字它盛的可能是用户名，可能是用户昵称。
    private String nickname;

    //弹幕内容
    private String msgContent;

    //现用任务的id
    private String taskId;

    //词库组id
    private String wordsGroupId;

    //词id
    private long wordsId;

    //弹幕类型
    private int type;

    //消息生成时间时间戳
    private long createdTime;

    //该班级的名字
    private String className;

    //学生所在班级id
    private int classId;

    /**
     * Has no comment of its own. It is the last value in both the parcel write order and the
     * parcel read order.
     */
    private String subDeskTopId;

    public String getSubDeskTopId() {
        return subDeskTopId;
    }

    public void setSubDeskTopId(String subDeskTopId) {
        this.subDeskTopId = subDeskTopId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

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

    /**
     * Prints every field. The send helper logs a bean by string concatenation, so this is the text
     * that appears in that log line.
     */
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
                ", className='" + className + '\'' +
                ", classId=" + classId +
                ", subDeskTopId='" + subDeskTopId + '\'' +
                '}';
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel records values by position, not by name, so the parcel constructor must read in
     * exactly this order. wordsId and createdTime are written with writeLong; reading either one
     * with readInt would misalign every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.markedStatus);
        dest.writeInt(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.msgContent);
        dest.writeString(this.taskId);
        dest.writeString(this.wordsGroupId);
        dest.writeLong(this.wordsId);
        dest.writeInt(this.type);
        dest.writeLong(this.createdTime);
        dest.writeString(this.className);
        dest.writeInt(this.classId);
        dest.writeString(this.subDeskTopId);
    }

    /**
     * Lets callers build a bean field by field with setters. The only other constructor is the
     * protected Parcel one.
     */
    public LeavingMsgBean() {
    }

    /**
     * Mirrors writeToParcel step for step. Reordering, adding or removing a line here without the
     * same change there corrupts every later field.
     */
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
        this.className = in.readString();
        this.classId = in.readInt();
        this.subDeskTopId = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the class. Each call to
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<LeavingMsgBean> CREATOR = new Parcelable.Creator<LeavingMsgBean>() {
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
