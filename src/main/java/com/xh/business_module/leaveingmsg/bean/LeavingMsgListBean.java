/*
 * Groups a status code, a task id and a list of LeavingMsgBean items, and makes the whole group
 * Parcelable. The list is written with writeTypedList, which hands each element to
 * LeavingMsgBean.writeToParcel. It is read back with createTypedArrayList and
 * LeavingMsgBean.CREATOR, so the element format is defined by that class alone.
 */
package com.xh.business_module.leaveingmsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *   desc : 做题页留言列表中数据模型
 */
public class LeavingMsgListBean implements Parcelable {

    private int status;
    private String taskId;
    private List<LeavingMsgBean> msgList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<LeavingMsgBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<LeavingMsgBean> msgList) {
        this.msgList = msgList;
    }

    @Override
    public String toString() {
        return "LeavingMsgListBean{" +
                "status=" + status +
                ", taskId='" + taskId + '\'' +
                ", msgList=" + msgList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.taskId);
        // For a null list writeTypedList writes a -1 count, and createTypedArrayList turns that
        // count back into null, so a missing list stays null rather than becoming empty.
        dest.writeTypedList(this.msgList);
    }

    public LeavingMsgListBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int status, the string task id, then
     * the typed list.
     */
    protected LeavingMsgListBean(Parcel in) {
        this.status = in.readInt();
        this.taskId = in.readString();
        this.msgList = in.createTypedArrayList(LeavingMsgBean.CREATOR);
    }

    public static final Creator<LeavingMsgListBean> CREATOR = new Creator<LeavingMsgListBean>() {
        @Override
        public LeavingMsgListBean createFromParcel(Parcel source) {
            return new LeavingMsgListBean(source);
        }

        @Override
        public LeavingMsgListBean[] newArray(int size) {
            return new LeavingMsgListBean[size];
        }
    };
}
