/*
 * Parcelable snapshot of a class session's timing. It holds planned and real start and end times,
 * a time status, total, remaining and recent lengths, a time limit and several flags. Getters
 * return exactly what the setters stored, and no field is computed from another. writeToParcel and
 * the Parcel constructor carry all thirteen fields in one shared order that differs from the
 * declaration order.
 */
package com.xh.sign.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleClassDetailDataBean implements Parcelable{

    /**
     * Times and lengths are longs whose unit this class does not fix; each is kept as given, and 0
     * is the default when no value is set.
     */
    private long startTime;
    private long endTime;
    private long realStartTime;
    private long realEndTime;
    private int timeStatus;
    private boolean setClassTime;
    private int attendClass;
    private long totalLength;
    private long remainTime;
    private long recentClassroomLength;
    private int timeLimit;
    /**
     * openAdvanceSignOut is an int rather than a boolean, so it travels in the parcel through
     * writeInt, not as a byte.
     */
    private int openAdvanceSignOut;
    private boolean toBeContinued;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    public boolean isSetClassTime() {
        return setClassTime;
    }

    public void setSetClassTime(boolean setClassTime) {
        this.setClassTime = setClassTime;
    }

    public int getAttendClass() {
        return attendClass;
    }

    public void setAttendClass(int attendClass) {
        this.attendClass = attendClass;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public long getRecentClassroomLength() {
        return recentClassroomLength;
    }

    public void setRecentClassroomLength(long recentClassroomLength) {
        this.recentClassroomLength = recentClassroomLength;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getOpenAdvanceSignOut() {
        return openAdvanceSignOut;
    }

    public void setOpenAdvanceSignOut(int openAdvanceSignOut) {
        this.openAdvanceSignOut = openAdvanceSignOut;
    }

    public boolean isToBeContinued() {
        return toBeContinued;
    }

    public void setToBeContinued(boolean toBeContinued) {
        this.toBeContinued = toBeContinued;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.realStartTime);
        dest.writeLong(this.realEndTime);
        dest.writeInt(this.timeStatus);
        // Each boolean is written as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.setClassTime ? (byte) 1 : (byte) 0);
        // toBeContinued is written right after setClassTime and before attendClass, although it is
        // declared last; the constructor reads it at the same point, and both sides must keep that
        // position.
        dest.writeByte(this.toBeContinued?(byte)1 :(byte)0);
        dest.writeInt(this.attendClass);
        dest.writeLong(this.totalLength);
        dest.writeLong(this.remainTime);
        dest.writeLong(this.recentClassroomLength);
        dest.writeInt(this.timeLimit);
        dest.writeInt(this.openAdvanceSignOut);
    }

    public SimpleClassDetailDataBean() {
    }

    /**
     * Reads follow writeToParcel exactly: four longs, an int, two bytes, an int, three longs, then
     * two ints. Moving the toBeContinued read to the end would make it consume the attendClass
     * value and shift every field after it.
     */
    protected SimpleClassDetailDataBean(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.realStartTime = in.readLong();
        this.realEndTime = in.readLong();
        this.timeStatus = in.readInt();
        this.setClassTime = in.readByte() != 0;
        this.toBeContinued=in.readByte()!=0;
        this.attendClass = in.readInt();
        this.totalLength = in.readLong();
        this.remainTime = in.readLong();
        this.recentClassroomLength = in.readLong();
        this.timeLimit = in.readInt();
        this.openAdvanceSignOut = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array; for example, size 3 gives an array of three nulls.
     */
    public static final Parcelable.Creator<SimpleClassDetailDataBean> CREATOR = new Parcelable.Creator<SimpleClassDetailDataBean>() {
        @Override
        public SimpleClassDetailDataBean createFromParcel(Parcel source) {
            return new SimpleClassDetailDataBean(source);
        }

        @Override
        public SimpleClassDetailDataBean[] newArray(int size) {
            return new SimpleClassDetailDataBean[size];
        }
    };
}
