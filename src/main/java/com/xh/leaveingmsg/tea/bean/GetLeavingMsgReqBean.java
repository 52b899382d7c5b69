/*
 * Holds the parameters of one paged request for the leaving-message list and lets Android pass
 * them between components as a Parcelable. writeToParcel writes msgIdBegin, then size, then
 * forward. The Parcel constructor reads them back in that same order, so a new field must go at
 * the same position in both. CREATOR is how the framework rebuilds an instance from a Parcel.
 */
package com.xh.leaveingmsg.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetLeavingMsgReqBean implements Parcelable {

    /**
     * 列表查询起始位置ID
     */
    private long msgIdBegin;

    /**
     * 每页加载数量
     */
    private long size;

    /**
     * true：上翻页，false：下翻页
     */
    private boolean forward;

    public GetLeavingMsgReqBean(long msgIdBegin, long size, boolean forward) {
        this.msgIdBegin = msgIdBegin;
        this.size = size;
        this.forward = forward;
    }

    public long getMsgIdBegin() {
        return msgIdBegin;
    }

    public void setMsgIdBegin(long msgIdBegin) {
        this.msgIdBegin = msgIdBegin;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    @Override
    public String toString() {
        return "GetLeavingMsgReqBean{" +
                "msgIdBegin=" + msgIdBegin +
                ", size=" + size +
                ", forward=" + forward +
                '}';
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgIdBegin);
        dest.writeLong(this.size);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.forward ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves msgIdBegin and size at 0 and forward at false until the setters are called.
     */
    public GetLeavingMsgReqBean() {
    }

    protected GetLeavingMsgReqBean(Parcel in) {
        this.msgIdBegin = in.readLong();
        this.size = in.readLong();
        // Any nonzero byte reads back as true, so both 1 and other values restore forward=true.
        this.forward = in.readByte() != 0;
    }

    public static final Creator<GetLeavingMsgReqBean> CREATOR = new Creator<GetLeavingMsgReqBean>() {
        @Override
        public GetLeavingMsgReqBean createFromParcel(Parcel source) {
            return new GetLeavingMsgReqBean(source);
        }

        @Override
        public GetLeavingMsgReqBean[] newArray(int size) {
            return new GetLeavingMsgReqBean[size];
        }
    };
}
