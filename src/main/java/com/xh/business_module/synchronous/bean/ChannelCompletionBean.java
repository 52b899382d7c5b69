/*
 * Parcelable message that pairs a task id with an int type code, so it can be written into an
 * Android Parcel and rebuilt from one.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelCompletionBean implements Parcelable {

    private String taskId;
    private int type;

    public ChannelCompletionBean(String taskId, int type) {
        this.taskId = taskId;
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // 按这样的顺序写
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes taskId first and type second; a Parcel stores no field names, so the Parcel
        // constructor must read them back in this same order.
        dest.writeString(this.taskId);
        dest.writeInt(this.type);
    }

    public ChannelCompletionBean() {
    }

    // 按同样的顺序读
    protected ChannelCompletionBean(Parcel in) {
        // Reads back in write order; a null taskId written by writeString comes back as null.
        this.taskId = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The Android framework looks up this static CREATOR field by name to rebuild instances;
     * newArray only allocates an array of the given size, all null.
     */
    public static final Parcelable.Creator<ChannelCompletionBean> CREATOR = new Parcelable.Creator<ChannelCompletionBean>() {
        @Override
        public ChannelCompletionBean createFromParcel(Parcel source) {
            return new ChannelCompletionBean(source);
        }

        @Override
        public ChannelCompletionBean[] newArray(int size) {
            return new ChannelCompletionBean[size];
        }
    };
}
