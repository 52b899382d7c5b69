/*
 * Holds a reading's identifier, an online count, three difficulty counters, a start time and a
 * pause flag, and passes them between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the seven fields in one fixed order, and CREATOR relies on that order to
 * rebuild instances. getTotalNum derives a total from the three difficulty counters instead of
 * storing one.
 */
package com.xh.business_module.reading.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadingPercentBean implements Parcelable {


    private String readingId;
    private int totalOnlineNum;

    private int easyNum;
    private int normalNum;
    private int hardNum;

    private long startTime;

    private boolean isPause;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public int getTotalOnlineNum() {
        return totalOnlineNum;
    }

    public void setTotalOnlineNum(int totalOnlineNum) {
        this.totalOnlineNum = totalOnlineNum;
    }

    public int getEasyNum() {
        return easyNum;
    }

    /**
     * Sums the three counters on each call and ignores totalOnlineNum. For example, easy 3, normal
     * 5 and hard 2 give 10. The total is never written to the parcel because it is recomputed.
     */
    public int getTotalNum() {
        return easyNum + normalNum + hardNum;
    }

    public void setEasyNum(int easyNum) {
        this.easyNum = easyNum;
    }

    public int getNormalNum() {
        return normalNum;
    }

    public void setNormalNum(int normalNum) {
        this.normalNum = normalNum;
    }

    public int getHardNum() {
        return hardNum;
    }

    public void setHardNum(int hardNum) {
        this.hardNum = hardNum;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "ReadingPercentBean{" +
                "readingId='" + readingId + '\'' +
                ", totalOnlineNum=" + totalOnlineNum +
                ", easyNum=" + easyNum +
                ", normalNum=" + normalNum +
                ", hardNum=" + hardNum +
                ", startTime=" + startTime +
                ", isPause=" + isPause +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readingId);
        dest.writeInt(this.totalOnlineNum);
        dest.writeInt(this.easyNum);
        dest.writeInt(this.normalNum);
        dest.writeInt(this.hardNum);
        dest.writeLong(this.startTime);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isPause ? (byte) 1 : (byte) 0);
    }

    public ReadingPercentBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side only would shift every later value.
     */
    protected ReadingPercentBean(Parcel in) {
        this.readingId = in.readString();
        this.totalOnlineNum = in.readInt();
        this.easyNum = in.readInt();
        this.normalNum = in.readInt();
        this.hardNum = in.readInt();
        this.startTime = in.readLong();
        // Any nonzero byte reads back as true.
        this.isPause = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ReadingPercentBean> CREATOR = new Parcelable.Creator<ReadingPercentBean>() {
        @Override
        public ReadingPercentBean createFromParcel(Parcel source) {
            return new ReadingPercentBean(source);
        }

        @Override
        public ReadingPercentBean[] newArray(int size) {
            return new ReadingPercentBean[size];
        }
    };
}
