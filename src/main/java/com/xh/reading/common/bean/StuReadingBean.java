/*
 * Describes one student's state in a reading task: the reading and task ids, the student's id,
 * name and desktop id, and the chosen level. Being Parcelable, it can travel in Bundles or
 * Intents. As a MultiItemEntity it can be listed by a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library, and every instance reports the same item type. Parcel
 * writes and reads follow one fixed field order.
 */
package com.xh.reading.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StuReadingBean implements Parcelable, MultiItemEntity {
    /**
     * 做题层级
     */
    public static final int LEVEL_EASY = 1;
    public static final int LEVEL_NORMAL = 2;
    public static final int LEVEL_HARD = 3;


    private String readingId;
    private String taskId;
    /**
     * Starts at 0, which is none of LEVEL_EASY, LEVEL_NORMAL or LEVEL_HARD (1 to 3). A fresh bean
     * therefore holds no level until setLevel is called, and setLevel stores any int without
     * checking its range.
     */
    private int level = 0;
    private int stuId;
    private String studentName;
    private String desktopId;

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    /**
     * Returns ITEM_STATUS (0) for every instance, so the adapter maps all these items to one view
     * type.
     */
    @Override
    public int getItemType() {
        return ITEM_STATUS;
    }

    public static final int ITEM_STATUS = 0;

    @Override
    public String toString() {
        return "StuReadingBean{" +
                "readingId='" + readingId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", level=" + level +
                ", stuId=" + stuId +
                ", studentName='" + studentName + '\'' +
                ", desktopId='" + desktopId + '\'' +
                '}';
    }

    public StuReadingBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is readingId, taskId, level, stuId, studentName, desktopId. The Parcel
     * constructor below reads the same sequence of strings and ints, so a change on one side must
     * be made on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readingId);
        dest.writeString(this.taskId);
        dest.writeInt(this.level);
        dest.writeInt(this.stuId);
        dest.writeString(this.studentName);
        dest.writeString(this.desktopId);
    }

    /**
     * Reached through CREATOR.createFromParcel; it expects a record laid out exactly as
     * writeToParcel wrote it.
     */
    protected StuReadingBean(Parcel in) {
        this.readingId = in.readString();
        this.taskId = in.readString();
        this.level = in.readInt();
        this.stuId = in.readInt();
        this.studentName = in.readString();
        this.desktopId = in.readString();
    }

    /**
     * Static creator that Android uses to rebuild StuReadingBean instances and arrays from a
     * Parcel.
     */
    public static final Creator<StuReadingBean> CREATOR = new Creator<StuReadingBean>() {
        @Override
        public StuReadingBean createFromParcel(Parcel source) {
            return new StuReadingBean(source);
        }

        @Override
        public StuReadingBean[] newArray(int size) {
            return new StuReadingBean[size];
        }
    };
}
