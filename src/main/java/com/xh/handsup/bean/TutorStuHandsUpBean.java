/*
 * Carries a student's hands-up request to the teacher: task id, student id, display name and
 * current progress. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle fields in the same order (taskId, stuId,
 * stuName, stuCurrentProgress), or values end up in the wrong fields.
 */
package com.xh.handsup.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:学生举手实体类
 */
public class TutorStuHandsUpBean implements Parcelable {

    private String taskId;

    private int stuId;

    private String stuName;

    /**
     * Progress of the student when the request was made; revoke requests send 0.
     */
    private int stuCurrentProgress;

    public TutorStuHandsUpBean(String taskId, int stuId, String stuName, int stuCurrentProgress) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.stuName = stuName;
        this.stuCurrentProgress = stuCurrentProgress;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getStuCurrentProgress() {
        return stuCurrentProgress;
    }

    public void setStuCurrentProgress(int stuCurrentProgress) {
        this.stuCurrentProgress = stuCurrentProgress;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order is the contract the Parcel constructor reads back; both string fields
        // may be null.
        dest.writeString(this.taskId);
        dest.writeInt(this.stuId);
        dest.writeString(this.stuName);
        dest.writeInt(this.stuCurrentProgress);

    }

    /**
     * Android requires the static CREATOR field to rebuild the object from a Parcel, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TutorStuHandsUpBean> CREATOR = new Parcelable.Creator<TutorStuHandsUpBean>() {
        @Override
        public TutorStuHandsUpBean createFromParcel(Parcel source) {
            return new TutorStuHandsUpBean(source);
        }

        @Override
        public TutorStuHandsUpBean[] newArray(int size) {
            return new TutorStuHandsUpBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping the two string
     * reads, for example, would swap the task id and the student name.
     */
    protected TutorStuHandsUpBean(Parcel in) {

        this.taskId = in.readString();
        this.stuId = in.readInt();
        this.stuName = in.readString();
        this.stuCurrentProgress = in.readInt();
    }

    @Override
    public String toString() {
        // Used in log output; null strings print as null inside the quotes.
        return "TutorStuHandsUpBean{" +
                "taskId='" + taskId + '\'' +
                ", stuId=" + stuId +
                ", stuName='" + stuName + '\'' +
                ", stuCurrentProgress=" + stuCurrentProgress +
                '}';
    }
}
