/*
 * Carries a snapshot of a reading task's synchronized state: ids, a status code from the STATUS_
 * constants, a start time, total and submitted counts, easy and hard counts, and two flags. It
 * crosses component boundaries as a Parcelable. writeToParcel fixes the field order. Two readers
 * follow that same order: the Parcel constructor, which CREATOR uses to make new objects, and
 * readFromParcel, which refills an existing object. Booleans travel as single bytes.
 */
package com.xh.reading.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：同步状态封装的实体
 */
public class SynReadingStatusBean implements Parcelable, Cloneable {
    /**
     * 阅读的状态
     */
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_RESUME = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_OPEN = 3;
    public static final int STATUS_NUM_CHANGED = 4;

    /**
     * 任务id
     */
    private String taskId;
    private String readingId;
    /**
     * Meant to hold one of STATUS_CLOSE through STATUS_NUM_CHANGED (0 to 4). The setter stores any
     * int unchecked, and a new bean starts at 0, the same value as STATUS_CLOSE.
     */
    private int readingStatus;
    private long startTime;
    private int totalNum;
    private int submitNum;
    private int easyNum;
    private int hardNum;
    private boolean isSingleToStu;
    private boolean isSubmit;

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public boolean isSingleToStu() {
        return isSingleToStu;
    }

    public void setSingleToStu(boolean singleToStu) {
        isSingleToStu = singleToStu;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(int submitNum) {
        this.submitNum = submitNum;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public int getReadingStatus() {
        return readingStatus;
    }

    public void setReadingStatus(int readingStatus) {
        this.readingStatus = readingStatus;
    }

    public int getEasyNum() {
        return easyNum;
    }

    public void setEasyNum(int easyNum) {
        this.easyNum = easyNum;
    }

    public int getHardNum() {
        return hardNum;
    }

    public void setHardNum(int hardNum) {
        this.hardNum = hardNum;
    }


    @Override
    public String toString() {
        return "SynReadingStatusBean{" +
                "taskId='" + taskId + '\'' +
                ", readingId='" + readingId + '\'' +
                ", readingStatus=" + readingStatus +
                ", startTime=" + startTime +
                ", totalNum=" + totalNum +
                ", submitNum=" + submitNum +
                ", easyNum=" + easyNum +
                ", hardNum=" + hardNum +
                ", isSingleToStu=" + isSingleToStu +
                '}';
    }

    public SynReadingStatusBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in order: two strings, an int, a long, four ints, then the two flags as
     * bytes (1 for true, 0 for false). Any reorder or added field must be mirrored in both readers
     * below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.readingId);
        dest.writeInt(this.readingStatus);
        dest.writeLong(this.startTime);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.submitNum);
        dest.writeInt(this.easyNum);
        dest.writeInt(this.hardNum);
        dest.writeByte(this.isSingleToStu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSubmit ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of this existing instance in the writeToParcel order. The Parcel's
     * read position must therefore sit at the start of a record that writeToParcel produced.
     */
    public void readFromParcel(Parcel source) {
        this.taskId = source.readString();
        this.readingId = source.readString();
        this.readingStatus = source.readInt();
        this.startTime = source.readLong();
        this.totalNum = source.readInt();
        this.submitNum = source.readInt();
        this.easyNum = source.readInt();
        this.hardNum = source.readInt();
        // Any non-zero byte decodes as true, which matches the 1 written for true.
        this.isSingleToStu = source.readByte() != 0;
        this.isSubmit = source.readByte() != 0;
    }

    /**
     * Same decoding as readFromParcel, but it builds a new object; CREATOR calls it.
     */
    protected SynReadingStatusBean(Parcel in) {
        this.taskId = in.readString();
        this.readingId = in.readString();
        this.readingStatus = in.readInt();
        this.startTime = in.readLong();
        this.totalNum = in.readInt();
        this.submitNum = in.readInt();
        this.easyNum = in.readInt();
        this.hardNum = in.readInt();
        this.isSingleToStu = in.readByte() != 0;
        this.isSubmit = in.readByte() != 0;
    }

    /**
     * Android looks up this static creator to turn Parcels back into SynReadingStatusBean objects
     * and arrays.
     */
    public static final Parcelable.Creator<SynReadingStatusBean> CREATOR = new Parcelable.Creator<SynReadingStatusBean>() {
        @Override
        public SynReadingStatusBean createFromParcel(Parcel source) {
            return new SynReadingStatusBean(source);
        }

        @Override
        public SynReadingStatusBean[] newArray(int size) {
            return new SynReadingStatusBean[size];
        }
    };
}
