/*
 * Describes one student's entry in a reading task: reading and task identifiers, a student id and
 * name, and a level. It is Parcelable, with writeToParcel and the Parcel constructor moving the
 * five fields in the same order. It is also a MultiItemEntity, whose item type tells a multi-type
 * list adapter to draw it as a student row rather than a title row.
 */
package com.xh.business_module.reading.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StuReadingBean implements Parcelable, MultiItemEntity {


    private String readingId;
    private String taskId;
    private int level;
    private int stuId;
    private String studentName;

    /**
     * Named level values 1 to 3. setLevel accepts any int and does not check it against them.
     */
    public static final int LEVEL_EASY = 1;
    public static final int LEVEL_NORMAL = 2;
    public static final int LEVEL_HARD = 3;

    /**
     * Item type for this row kind. It must differ from StuReadingTitleBean.ITEM_TITLE_STATUS (1)
     * so the adapter can tell the two kinds apart.
     */
    public static final int ITEM_STATUS = 0;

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

    @Override
    public String toString() {
        return "StuReadingBean{" +
                "readingId='" + readingId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", level=" + level +
                ", stuId=" + stuId +
                ", studentName='" + studentName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readingId);
        dest.writeString(this.taskId);
        dest.writeInt(this.level);
        dest.writeInt(this.stuId);
        dest.writeString(this.studentName);
    }

    public StuReadingBean() {
    }

    /**
     * Reads the two identifier strings, then level and stuId, then the name, matching
     * writeToParcel. Any mismatch would hand wrong values to every later field.
     */
    protected StuReadingBean(Parcel in) {
        this.readingId = in.readString();
        this.taskId = in.readString();
        this.level = in.readInt();
        this.stuId = in.readInt();
        this.studentName = in.readString();
    }

    public static final Parcelable.Creator<StuReadingBean> CREATOR = new Parcelable.Creator<StuReadingBean>() {
        @Override
        public StuReadingBean createFromParcel(Parcel source) {
            return new StuReadingBean(source);
        }

        @Override
        public StuReadingBean[] newArray(int size) {
            return new StuReadingBean[size];
        }
    };

    @Override
    public int getItemType() {
        return ITEM_STATUS;
    }
}
