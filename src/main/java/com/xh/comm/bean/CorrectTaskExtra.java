/*
 * Carries a user id, a publishing classroom id and an origin task id between components. It
 * travels either as a Parcel, through writeToParcel and CREATOR, or through Java serialization.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CorrectTaskExtra implements Serializable, Parcelable {

    private int userId;

    private String publishClassroomId;

    private String originTaskId;


    public CorrectTaskExtra(int userId, String publishClassroomId, String originTaskId) {
        this.userId = userId;
        this.publishClassroomId = publishClassroomId;
        this.originTaskId = originTaskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPublishClassroomId() {
        return publishClassroomId;
    }

    public void setPublishClassroomId(String publishClassroomId) {
        this.publishClassroomId = publishClassroomId;
    }

    public String getOriginTaskId() {
        return originTaskId;
    }

    public void setOriginTaskId(String originTaskId) {
        this.originTaskId = originTaskId;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes an int and then two strings. The Parcel constructor must read them in this same
        // order, or the fields receive each other's values.
        dest.writeInt(this.userId);
        dest.writeString(this.publishClassroomId);
        dest.writeString(this.originTaskId);
    }


    /**
     * Called through CREATOR. Reads the fields back in the exact order writeToParcel wrote them.
     */
    protected CorrectTaskExtra(Parcel in) {
        this.userId = in.readInt();
        this.publishClassroomId = in.readString();
        this.originTaskId = in.readString();
    }

    // 实现Parcelable接口,重写Parcelable.Creator接口中的两个方法
    public static final Parcelable.Creator<CorrectTaskExtra> CREATOR = new Parcelable.Creator<CorrectTaskExtra>() {
        @Override
        public CorrectTaskExtra createFromParcel(Parcel source) {
            return new CorrectTaskExtra(source);
        }

        @Override
        public CorrectTaskExtra[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the platform to
            // fill.
            return new CorrectTaskExtra[size];
        }
    };


}
