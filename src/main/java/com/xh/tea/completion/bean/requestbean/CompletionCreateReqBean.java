/*
 * Carries the settings for creating a completion task: per-row count, number, point, task id and
 * time. These are added to whatever BaseTaskReqBean holds, and the whole object passes between
 * Android components as a Parcelable. writeToParcel writes the superclass state first and then
 * these fields in a fixed order, which the Parcel constructor reads back in the same order.
 */
package com.xh.tea.completion.bean.requestbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskReqBean;

public class CompletionCreateReqBean extends BaseTaskReqBean implements Parcelable {

    private int eachRowNum;
    private int num;
    private int point;
    private String taskId;
    private int time;

    /**
     * Leaves every int at 0 and taskId null.
     */
    public CompletionCreateReqBean() {

    }

    public CompletionCreateReqBean(int eachRowNum, int num, int point, String taskId, int time) {
        this.eachRowNum = eachRowNum;
        this.num = num;
        this.point = point;
        this.taskId = taskId;
        this.time = time;
    }

    @Override
    public String toString() {
        return "CompletionCreateReqBean{" +
                "eachRowNum=" + eachRowNum +
                ", num=" + num +
                ", point=" + point +
                ", taskId='" + taskId + '\'' +
                ", time=" + time +
                '}';
    }

    public int getEachRowNum() {
        return eachRowNum;
    }

    public void setEachRowNum(int eachRowNum) {
        this.eachRowNum = eachRowNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.eachRowNum);
        dest.writeInt(this.num);
        dest.writeInt(this.point);
        dest.writeString(this.taskId);
        dest.writeInt(this.time);
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping any two reads shifts every later value.
     */
    protected CompletionCreateReqBean(Parcel in) {
        super(in);
        this.eachRowNum = in.readInt();
        this.num = in.readInt();
        this.point = in.readInt();
        this.taskId = in.readString();
        this.time = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CompletionCreateReqBean> CREATOR = new Creator<CompletionCreateReqBean>() {
        @Override
        public CompletionCreateReqBean createFromParcel(Parcel source) {
            return new CompletionCreateReqBean(source);
        }

        @Override
        public CompletionCreateReqBean[] newArray(int size) {
            return new CompletionCreateReqBean[size];
        }
    };
}
