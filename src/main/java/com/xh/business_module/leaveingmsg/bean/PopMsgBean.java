/*
 * Describes one pop-up message: its text, a task id, a group id, a marked status, a words id and a
 * type. It is made Parcelable with the same write-in-order, read-in-order pattern as the other
 * beans. Two public constants name the type values 0 and 2.
 */
package com.xh.business_module.leaveingmsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  desc : 弹幕消息模型
 */
public class PopMsgBean implements Parcelable {

    public static final int TYPE_EMOJE = 0;
    public static final int TYPE_WORD = 2;

    private String msgContent;
    private String taskId;
    private String wordsGroupId;
    private int markedStatus;
    /**
     * wordsId is an int here and is parcelled with writeInt/readInt. The field of the same name in
     * LeavingMsgBean is a long, so copying a value from there needs a cast, which changes any
     * value outside the int range.
     */
    private int wordsId;
    private int type;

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

    public int getMarkedStatus() {
        return markedStatus;
    }

    public void setMarkedStatus(int markedStatus) {
        this.markedStatus = markedStatus;
    }

    public int getWordsId() {
        return wordsId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PopMsgBean{" +
                "msgContent='" + msgContent + '\'' +
                ", taskId='" + taskId + '\'' +
                ", wordsGroupId='" + wordsGroupId + '\'' +
                ", markedStatus=" + markedStatus +
                ", wordsId=" + wordsId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is three strings, then markedStatus, wordsId and type as ints. It must match
     * the Parcel constructor exactly, because the values are read back by position alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgContent);
        dest.writeString(this.taskId);
        dest.writeString(this.wordsGroupId);
        dest.writeInt(this.markedStatus);
        dest.writeInt(this.wordsId);
        dest.writeInt(this.type);
    }

    public PopMsgBean() {
    }

    protected PopMsgBean(Parcel in) {
        this.msgContent = in.readString();
        this.taskId = in.readString();
        this.wordsGroupId = in.readString();
        this.markedStatus = in.readInt();
        this.wordsId = in.readInt();
        this.type = in.readInt();
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor. newArray returns an
     * array of the requested size filled with null.
     */
    public static final Creator<PopMsgBean> CREATOR = new Creator<PopMsgBean>() {
        @Override
        public PopMsgBean createFromParcel(Parcel source) {
            return new PopMsgBean(source);
        }

        @Override
        public PopMsgBean[] newArray(int size) {
            return new PopMsgBean[size];
        }
    };
}
