/*
 * Parcelable message announcing that one student submitted homework for a task, with a flag
 * marking whether this is the first submission. Its parcel layout adds the first-submit byte and
 * the student id int after the base task id and flags, and CREATOR rebuilds the object by reading
 * them in the same order.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description :提交作业 通道数据
 */

public class SubmitWorkChannelBean extends BaseChannelBean {
    private boolean isFirstSubmit;
    private int stuId;

    /**
     * Only the task id is passed to the base class, so isSynMaterial and isDraft start as false.
     */
    public SubmitWorkChannelBean(String taskId, boolean isFirstSubmit, int stuId) {
        super(taskId);
        this.isFirstSubmit = isFirstSubmit;
        this.stuId = stuId;
    }

    public boolean isFirstSubmit() {
        return isFirstSubmit;
    }

    public void setFirstSubmit(boolean firstSubmit) {
        isFirstSubmit = firstSubmit;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must be written first, because the Parcel constructor calls super(in) before
        // it reads isFirstSubmit and stuId; changing the order on only one side would misread
        // every later field.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isFirstSubmit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stuId);
    }

    protected SubmitWorkChannelBean(Parcel in) {
        super(in);
        this.isFirstSubmit = in.readByte() != 0;
        this.stuId = in.readInt();
    }

    public static final Parcelable.Creator<SubmitWorkChannelBean> CREATOR = new Parcelable.Creator<SubmitWorkChannelBean>() {
        @Override
        public SubmitWorkChannelBean createFromParcel(Parcel source) {
            return new SubmitWorkChannelBean(source);
        }

        @Override
        public SubmitWorkChannelBean[] newArray(int size) {
            return new SubmitWorkChannelBean[size];
        }
    };
}
