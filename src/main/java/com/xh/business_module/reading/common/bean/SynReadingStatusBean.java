/*
 * Holds the status of a reading task: task and reading identifiers, an integer status code, a
 * start time, a pause flag, and total and submitted counts. It passes this between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the seven fields in
 * one fixed order, and CREATOR builds instances through that constructor. Unlike
 * ReadingPercentBean, the total here is stored and parcelled as its own field, so nothing keeps it
 * in step with any other value.
 */
package com.xh.business_module.reading.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynReadingStatusBean implements Parcelable {


    private String taskId;
    private String readingId;
    /**
     * Raw status code; this class defines no values for it and checks none.
     */
    private int readingStatus;

    private long startTime;

    private boolean isPause;
    private int totalNum;

    private int submitNum;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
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

    @Override
    public String toString() {
        return "SynReadingStatusBean{" +
                "taskId='" + taskId + '\'' +
                ", readingId='" + readingId + '\'' +
                ", readingStatus=" + readingStatus +
                ", startTime=" + startTime +
                ", isPause=" + isPause +
                ", totalNum=" + totalNum +
                ", submitNum=" + submitNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the two strings, the status, startTime, the pause flag as one byte, then
        // the two counts. The Parcel constructor reads them in this same sequence.
        dest.writeString(this.taskId);
        dest.writeString(this.readingId);
        dest.writeInt(this.readingStatus);
        dest.writeLong(this.startTime);
        dest.writeByte(this.isPause ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.submitNum);
    }

    public SynReadingStatusBean() {
    }

    protected SynReadingStatusBean(Parcel in) {
        this.taskId = in.readString();
        this.readingId = in.readString();
        this.readingStatus = in.readInt();
        this.startTime = in.readLong();
        // A nonzero byte reads as true, matching the 1 or 0 written for isPause.
        this.isPause = in.readByte() != 0;
        this.totalNum = in.readInt();
        this.submitNum = in.readInt();
    }

    public static final Parcelable.Creator<SynReadingStatusBean> CREATOR = new Parcelable.Creator<SynReadingStatusBean>() {
        @Override
        public SynReadingStatusBean createFromParcel(Parcel source) {
            return new SynReadingStatusBean(source);
        }

        @Override
        public SynReadingStatusBean[] newArray(int size) {
            // The new array holds only nulls; callers fill it.
            return new SynReadingStatusBean[size];
        }
    };
}
