/*
 * Holds the paging parameters for a leaving-message list request: start id, page size and
 * direction. It can be passed between Android components by flattening it to a Parcel and
 * rebuilding it from one. writeToParcel and the Parcel constructor must keep the same field order:
 * msgIdBegin, size, then forward as one byte.
 */
package com.xh.business_module.leaveingmsg.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetLeavingMsgReqBean implements Parcelable {

    /**
     * 起始消息id
     */
    private long msgIdBegin;
    /**
     * 每页条数
     */
    private long size;
    /**
     * 分页方向，向前翻 true || 默认f
     */
    private boolean forward;

    public GetLeavingMsgReqBean(long msgIdBegin, long size, boolean forward){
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgIdBegin);
        dest.writeLong(this.size);
        // A Parcel has no boolean writer here, so forward is written as 1 for true and 0 for
        // false. The Parcel constructor reads any nonzero byte back as true.
        dest.writeByte(this.forward ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves the fields at their defaults of 0, 0 and false until the setters are called.
     */
    public GetLeavingMsgReqBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Reordering either side alone would,
     * for example, load size into msgIdBegin.
     */
    protected GetLeavingMsgReqBean(Parcel in) {
        this.msgIdBegin = in.readLong();
        this.size = in.readLong();
        this.forward = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray returns an array of the given
     * length with every slot null.
     */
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
