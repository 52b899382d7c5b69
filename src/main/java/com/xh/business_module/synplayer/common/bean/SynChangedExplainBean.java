/*
 * Parcelable record of a change to the explain state of a task, which may apply to the whole class
 * or to one student named by stuName and stuId.
 */
package com.xh.business_module.synplayer.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynChangedExplainBean implements Parcelable {



    /**
     * Codes 0 and 1 close or open explaining for everyone, while 2 and 3 do the same for a single
     * student.
     */
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_OPEN_STU = 2;
    public static final int STATUS_CLOSE_STU = 3;

    /**
     * STATUS_CLOSE = 0; //关闭
     * STATUS_OPEN = 1; //开启
     * STATUS_OPEN_STU = 2;  //开启单个同学
     * STATUS_CLOSE_STU = 3; //关闭单个同学
     */
    private int explainStatus;

    private String stuName;

    private int stuId;

    private String taskId;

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

    @Override
    public String toString() {
        return "SynChangedExplainBean{" +
                "explainStatus=" + explainStatus +
                ", stuName='" + stuName + '\'' +
                ", stuId=" + stuId +
                ", taskId='" + taskId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, String, int, String; the Parcel constructor must read them back in this same
        // order, or the fields get the wrong values.
        dest.writeInt(this.explainStatus);
        dest.writeString(this.stuName);
        dest.writeInt(this.stuId);
        dest.writeString(this.taskId);
    }

    /**
     * Leaves every field at its default, so explainStatus starts as 0, which is STATUS_CLOSE.
     */
    public SynChangedExplainBean() {
    }

    protected SynChangedExplainBean(Parcel in) {
        this.explainStatus = in.readInt();
        this.stuName = in.readString();
        this.stuId = in.readInt();
        this.taskId = in.readString();
    }

    /**
     * Used by Android to rebuild the bean from a Parcel through the protected constructor.
     */
    public static final Creator<SynChangedExplainBean> CREATOR = new Creator<SynChangedExplainBean>() {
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
