/*
 * Payload of the course info response: the classroom total, the remaining classroom count and the
 * longest single classroom time, held as plain ints with getters and setters. It is Parcelable so
 * it can travel inside CourseInfoBean, and writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.xh.business_module.control.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseInfoDataBean implements Parcelable {

    /**
     * 教室总数
     */
    private int classroomTotal;
    /**
     * 剩余教室数
     */
    private int classroomRemain;
    /**
     * 单次课堂最大时长
     */
    private int maxClassroomTime;

    public int getClassroomTotal() {
        return classroomTotal;
    }

    public void setClassroomTotal(int classroomTotal) {
        this.classroomTotal = classroomTotal;
    }

    public int getClassroomRemain() {
        return classroomRemain;
    }

    public void setClassroomRemain(int classroomRemain) {
        this.classroomRemain = classroomRemain;
    }

    public int getMaxClassroomTime() {
        return maxClassroomTime;
    }

    public void setMaxClassroomTime(int maxClassroomTime) {
        this.maxClassroomTime = maxClassroomTime;
    }

    @Override
    public String toString() {
        return "CourseInfoDataBean{" +
                "classroomTotal=" + classroomTotal +
                ", classroomBalance=" + classroomRemain +
                ", maxClassroomTime=" + maxClassroomTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as total, remain, max time. The ints are read back by position, so reordering
        // one side alone swaps values; for example, total 10 and remain 3 would come back as total
        // 3 and remain 10.
        dest.writeInt(this.classroomTotal);
        dest.writeInt(this.classroomRemain);
        dest.writeInt(this.maxClassroomTime);
    }

    public CourseInfoDataBean() {
    }

    protected CourseInfoDataBean(Parcel in) {
        this.classroomTotal = in.readInt();
        this.classroomRemain = in.readInt();
        this.maxClassroomTime = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, for example when
     * CourseInfoBean calls readParcelable.
     */
    public static final Parcelable.Creator<CourseInfoDataBean> CREATOR = new Parcelable.Creator<CourseInfoDataBean>() {
        @Override
        public CourseInfoDataBean createFromParcel(Parcel source) {
            return new CourseInfoDataBean(source);
        }

        @Override
        public CourseInfoDataBean[] newArray(int size) {
            return new CourseInfoDataBean[size];
        }
    };
}
