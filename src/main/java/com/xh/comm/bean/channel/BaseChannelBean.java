/*
 * Carries a task id plus sync and draft flags, and defines the leading part of the parcel layout.
 * Subclasses that override writeToParcel call super first, and their Parcel constructors call
 * super(in) first, so these three fields always start the stream. Parcel values carry no names, so
 * the read order must match the write order exactly.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 根类
 */
public class BaseChannelBean implements Parcelable {
    protected String taskId;
    protected boolean isSynMaterial;
    protected boolean isDraft;

    public BaseChannelBean() {
    }

    public BaseChannelBean(String taskId, boolean isSynMaterial) {
        this.taskId = taskId;
        this.isSynMaterial = isSynMaterial;
    }

    public BaseChannelBean(String taskId, boolean isSynMaterial, boolean isDraft) {
        this.taskId = taskId;
        this.isSynMaterial = isSynMaterial;
        this.isDraft = isDraft;
    }

    public BaseChannelBean(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns an empty string in place of null when no task id was set, so callers can compare or
     * concatenate without a null check; the field itself can still be null and is written to the
     * parcel as null.
     */
    public String getTaskId() {
        if (taskId == null) {
            return "";
        }
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isSynMaterial() {
        return isSynMaterial;
    }

    public void setSynMaterial(boolean synMaterial) {
        isSynMaterial = synMaterial;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        // Each boolean is stored as a byte, 1 for true and 0 for false; on reading, any nonzero
        // byte counts as true.
        dest.writeByte(this.isSynMaterial ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDraft ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads taskId, isSynMaterial and isDraft in the same order writeToParcel writes them.
     * Subclasses call this first, so their own fields start right after these three.
     */
    protected BaseChannelBean(Parcel in) {
        this.taskId = in.readString();
        this.isSynMaterial = in.readByte() != 0;
        this.isDraft = in.readByte() != 0;
    }
}
