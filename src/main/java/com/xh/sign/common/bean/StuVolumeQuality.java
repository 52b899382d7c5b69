/*
 * Parcelable pair of a user id and a volume quality value, both ints. Callers can build it with
 * both values at once, or empty with both defaulting to 0. The Parcel constructor, reached through
 * CREATOR, restores the two ints in the order writeToParcel stored them.
 */
package com.xh.sign.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StuVolumeQuality implements Parcelable {
    /**
     * userId is protected while volumeQuality is private, so subclasses in any package can read
     * userId directly but must use the getter for volumeQuality.
     */
    protected int userId;
    private int volumeQuality;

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
        dest.writeInt(this.userId);
        dest.writeInt(this.volumeQuality);
    }

    public StuVolumeQuality() {
    }

    /**
     * userId has to be read first because writeToParcel writes it first.
     */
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
