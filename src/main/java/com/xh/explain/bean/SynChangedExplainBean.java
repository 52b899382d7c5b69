/*
 * Describes one change of the explain session state to be synced: a status code from the STATUS_
 * constants, the student given by stuName and stuId, the task, the sync type and the teacher-side
 * board size. It also tracks call time as a startTime and callDuration pair, which
 * updateCallDuration and correctStartTime convert between using the wall clock. Instances can be
 * copied three ways, through the copy constructor, clone and a Parcel round trip, and these do not
 * all carry the same fields.
 */
package com.xh.explain.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynChangedExplainBean implements Parcelable, Cloneable {

    /**
     * Status codes are plain ints; STATUS_OPEN_STU is 2 and STATUS_CLOSE_STU is 3, so this pair
     * does not follow the open-is-1, close-is-0 order of the first two.
     */
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE_STU = 3;
    public static final int STATUS_OPEN_STU = 2;
    public static final int STATUS_CHANGED_HAND_VIEW_TO_STU = 4;
    public static final int STATUS_CHANGED_HAND_VIEW_TO_SELF = 5;
    public static final int STATUS_OPEN_CHANGED_HAND_TO_STU = 6;
    //讲解状态
    private int explainStatus;
    private String stuName;
    private int stuId;
    private String taskId;
    //同步类型
    private int synType;
    //同步时的教师机分辨率
    private int teaWidth;
    private int teaHeight;
    //通话时长
    private long callDuration;
    //开始时间
    private long startTime;
    //恢复任务
    private boolean isRecoverMode;
    //是否真正需要关闭讲解，而非切换讲解。
    private boolean isRealCloseExplain;

    public SynChangedExplainBean() {
    }

    /**
     * Copies every field from the source except isRealCloseExplain, which stays false in the new
     * instance; a null source throws NullPointerException at the first getter.
     */
    public SynChangedExplainBean(SynChangedExplainBean synChangedExplainBean) {
        this.explainStatus = synChangedExplainBean.getExplainStatus();
        this.stuName = synChangedExplainBean.getStuName();
        this.stuId = synChangedExplainBean.getStuId();
        this.taskId = synChangedExplainBean.getTaskId();
        this.synType = synChangedExplainBean.getSynType();
        this.teaWidth = synChangedExplainBean.getTeaWidth();
        this.teaHeight = synChangedExplainBean.getTeaHeight();
        this.callDuration = synChangedExplainBean.getCallDuration();
        this.startTime = synChangedExplainBean.getStartTime();
        this.isRecoverMode = synChangedExplainBean.isRecoverMode();
    }


    public boolean isRealCloseExplain() {
        return isRealCloseExplain;
    }

    public void setRealCloseExplain(boolean realCloseExplain) {
        isRealCloseExplain = realCloseExplain;
    }

    /**
     * 刷新通话时长
     */
    public void updateCallDuration() {
        // Derives elapsed time from the stored start: startTime 10000 and current time 25000 give
        // callDuration 15000. If startTime is still 0, the result is the whole epoch time in
        // milliseconds.
        callDuration = System.currentTimeMillis() - startTime;
    }

    /**
     * 矫正开始时间
     */
    public void correctStartTime() {
        // The inverse of updateCallDuration: with callDuration 15000 restored at current time
        // 40000, startTime becomes 25000. A later updateCallDuration then keeps counting from
        // 15000 instead of restarting at zero.
        startTime = System.currentTimeMillis() - callDuration;
    }

    public int getSynType() {
        return synType;
    }

    public void setSynType(int synType) {
        this.synType = synType;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getExplainStatus() {
        return explainStatus;
    }

    public void setExplainStatus(int explainStatus) {
        this.explainStatus = explainStatus;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isRecoverMode() {
        return isRecoverMode;
    }

    public void setRecoverMode(boolean recoverMode) {
        isRecoverMode = recoverMode;
    }

    @Override
    public String toString() {
        return "SynChangedExplainBean{" +
                "explainStatus=" + explainStatus +
                ", stuName='" + stuName + '\'' +
                ", stuId=" + stuId +
                ", taskId='" + taskId + '\'' +
                ", synType=" + synType +
                ", teaWidth=" + teaWidth +
                ", teaHeight=" + teaHeight +
                ", callDuration=" + callDuration +
                ", startTime=" + startTime +
                ", isRecoverMode=" + isRecoverMode +
                ", isRealCloseExplain=" + isRealCloseExplain +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field shallow copy, including isRealCloseExplain; the
        // String fields are shared, which needs no deeper copy because Strings are immutable.
        // Because the class implements Cloneable, the declared exception is not thrown here.
        return super.clone();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor field for field;
        // changing one without the other silently shifts every later value.
        dest.writeInt(this.explainStatus);
        dest.writeString(this.stuName);
        dest.writeInt(this.stuId);
        dest.writeString(this.taskId);
        dest.writeInt(this.synType);
        dest.writeInt(this.teaWidth);
        dest.writeInt(this.teaHeight);
        dest.writeLong(this.callDuration);
        dest.writeLong(this.startTime);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.isRecoverMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRealCloseExplain ? (byte) 1 : (byte) 0);
    }

    protected SynChangedExplainBean(Parcel in) {
        this.explainStatus = in.readInt();
        this.stuName = in.readString();
        this.stuId = in.readInt();
        this.taskId = in.readString();
        this.synType = in.readInt();
        this.teaWidth = in.readInt();
        this.teaHeight = in.readInt();
        this.callDuration = in.readLong();
        this.startTime = in.readLong();
        this.isRecoverMode = in.readByte() != 0;
        this.isRealCloseExplain = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SynChangedExplainBean> CREATOR = new Parcelable.Creator<SynChangedExplainBean>() {
        @Override
        public SynChangedExplainBean createFromParcel(Parcel source) {
            return new SynChangedExplainBean(source);
        }

        @Override
        public SynChangedExplainBean[] newArray(int size) {
            return new SynChangedExplainBean[size];
        }
    };
}
