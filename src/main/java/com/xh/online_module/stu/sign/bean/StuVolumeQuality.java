/*
 * Pairs a user id with a volume quality value and moves both through an Android Parcel as two
 * ints, written and read in the same order.
 */
package com.xh.online_module.stu.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 学生音量质量
 */
public class StuVolumeQuality implements Parcelable{
    /**
     * userId is protected, so subclasses and classes in the same package can set it directly,
     * while volumeQuality goes through its setter.
     */
    protected int userId;
    private int volumeQuality;

    /**
     * Sets both values at once.
     */
    public StuVolumeQuality(int userId, int volumeQuality) {
        this.userId = userId;
        this.volumeQuality = volumeQuality;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVolumeQuality() {
        return volumeQuality;
    }

    public void setVolumeQuality(int volumeQuality) {
        this.volumeQuality = volumeQuality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is userId then volumeQuality, which the Parcel constructor reads back in the
        // same order.
        dest.writeInt(this.userId);
        dest.writeInt(this.volumeQuality);
    }

    /**
     * The no-argument constructor leaves both values at 0.
     */
    public StuVolumeQuality() {
    }

    protected StuVolumeQuality(Parcel in) {
        this.userId = in.readInt();
        this.volumeQuality = in.readInt();
    }

    public static final Parcelable.Creator<StuVolumeQuality> CREATOR = new Parcelable.Creator<StuVolumeQuality>() {
        @Override
        public StuVolumeQuality createFromParcel(Parcel source) {
            return new StuVolumeQuality(source);
        }

        @Override
        public StuVolumeQuality[] newArray(int size) {
            return new StuVolumeQuality[size];
        }
    };
}
