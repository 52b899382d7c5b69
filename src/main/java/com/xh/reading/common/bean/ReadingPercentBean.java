/*
 * Holds one reading's per-level counts (easy, normal, hard), an online count and a start time, and
 * carries them between Android components as a Parcelable. Fields are filled through setters.
 * writeToParcel writes them in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.xh.reading.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadingPercentBean implements Parcelable {
    private String readingId;
    private int totalOnlineNum;
    private int easyNum;
    private int normalNum;
    private int hardNum;
    private long startTime;


    public int getTotalOnlineNum() {
            return totalOnlineNum ;
    }

    public void setTotalOnlineNum(int totalOnlineNum) {
        this.totalOnlineNum = totalOnlineNum;
    }

    public int getEasyNum() {
        return easyNum;
    }



    /**
     * Sums only the three level counts and ignores totalOnlineNum. For example, easy 3, normal 5
     * and hard 2 give 10 whatever the online count is. The sum is a plain int addition, so very
     * large counts would wrap around.
     */
    public int getTotalNum(){
        return easyNum+normalNum+hardNum;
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
                '}';
    }

    public ReadingPercentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes readingId, totalOnlineNum, easyNum, normalNum, hardNum and startTime in this order.
     * The Parcel constructor must read the same types in the same order, or every later field is
     * misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readingId);
        dest.writeInt(this.totalOnlineNum);
        dest.writeInt(this.easyNum);
        dest.writeInt(this.normalNum);
        dest.writeInt(this.hardNum);
        dest.writeLong(this.startTime);
    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them; CREATOR.createFromParcel
     * is the caller.
     */
    protected ReadingPercentBean(Parcel in) {
        this.readingId = in.readString();
        this.totalOnlineNum = in.readInt();
        this.easyNum = in.readInt();
        this.normalNum = in.readInt();
        this.hardNum = in.readInt();
        this.startTime = in.readLong();
    }

    /**
     * The Parcelable contract needs this static field, which Android uses to rebuild single
     * instances and arrays of this type from a Parcel.
     */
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
