/*
 * Holds a teacher-side barrage or leaving message and is parcelable for passing between
 * components. It overlaps with LeavingMsgBean, sharing content, task, word-group, nickname, marked
 * status, word id, type and subDeskTopId. It has no user, class or time fields, and its wordsId is
 * an int rather than a long. Its parcel layout is its own sequence of eight values, so a parcel
 * written by one bean cannot be read by the other.
 */
package com.xh.leaveingmsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 教师端的弹幕 消息bean 在本模块 弹幕 留言消息共用
 */

public class PopMsgBean implements Parcelable {

    /**
     * 表情弹幕
     */
    public static final int TYPE_EMOJE = 0;
    /**
     * Together with TYPE_EMOJE, this covers the values described for the type field. This class
     * defines no constant for 1.
     */
    public static final int TYPE_WORD = 2;

    private String subDeskTopId;

    public String getSubDeskTopId() {
        return subDeskTopId;
    }

    public void setSubDeskTopId(String subDeskTopId) {
        this.subDeskTopId = subDeskTopId;
    }

    //弹幕内容
    private String msgContent;

    //现用任务的id
    private String taskId;

    //词库组id
    private String wordsGroupId;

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

    //该用户被禁言状态
    private int markedStatus;


    /**
     * wordsId is an int here. Copying LeavingMsgBean's long wordsId into it needs an explicit
     * cast, which drops the high 32 bits of any value beyond the int range.
     */
    public int getWordsId() {
        return wordsId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    //词id
    private int wordsId;

    //0表情弹幕 2词弹幕
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists the fields in parcel order and includes the nickname, which is declared further down.
     */
    @Override
    public String toString() {
        return "PopMsgBean{" +
                "msgContent='" + msgContent + '\'' +
                ", taskId='" + taskId + '\'' +
                ", wordsGroupId='" + wordsGroupId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", markedStatus=" + markedStatus +
                ", wordsId=" + wordsId +
                ", type=" + type +
                ", subDeskTopId='" + subDeskTopId + '\'' +
                '}';
    }

    //昵称(可能是账号也可能是用户自己设置的昵称)

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings (content, task, word group, nickname), then the three ints, then
     * subDeskTopId. The constructor below must keep this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgContent);
        dest.writeString(this.taskId);
        dest.writeString(this.wordsGroupId);
        dest.writeString(this.nickname);
        dest.writeInt(this.markedStatus);
        dest.writeInt(this.wordsId);
        dest.writeInt(this.type);
        dest.writeString(this.subDeskTopId);
    }

    /**
     * Used for building a message with setters. The Parcel constructor is protected.
     */
    public PopMsgBean() {
    }

    /**
     * Reads the values in the same sequence as writeToParcel. A mismatch shifts every value after
     * it.
     */
    protected PopMsgBean(Parcel in) {
        this.msgContent = in.readString();
        this.taskId = in.readString();
        this.wordsGroupId = in.readString();
        this.nickname = in.readString();
        this.markedStatus = in.readInt();
        this.wordsId = in.readInt();
        this.type = in.readInt();
        this.subDeskTopId = in.readString();
    }

    /**
     * The static creator Android uses to rebuild PopMsgBean instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PopMsgBean> CREATOR = new Parcelable.Creator<PopMsgBean>() {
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
