/*
 * Parcelable message telling whether uploads are allowed for a task, as a task id and one boolean.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketSendUploadState implements Parcelable {
    private String taskId;
    private boolean isAllowUpload;

    public SocketSendUploadState(String taskId, boolean isAllowUpload) {
        this.taskId = taskId;
        this.isAllowUpload = isAllowUpload;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isAllowUpload() {
        return isAllowUpload;
    }

    public void setAllowUpload(boolean allowUpload) {
        isAllowUpload = allowUpload;
    }

    // 按这样的顺序写
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        // A Parcel has no boolean write here, so the flag is stored as byte 1 or 0.
        dest.writeByte(this.isAllowUpload ? (byte) 1 : (byte) 0);
    }

    public SocketSendUploadState() {
    }

    // 按同样的顺序读
    protected SocketSendUploadState(Parcel in) {
        this.taskId = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.isAllowUpload = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name by the Android framework to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SocketSendUploadState> CREATOR = new Parcelable.Creator<SocketSendUploadState>() {
        @Override
        public SocketSendUploadState createFromParcel(Parcel source) {
            return new SocketSendUploadState(source);
        }

        @Override
        public SocketSendUploadState[] newArray(int size) {
            return new SocketSendUploadState[size];
        }
    };
}
