/*
 * Carries the classroom id, text, desktop id, user id and creation time of a text-task request,
 * and writes these fields into a Parcel and reads them back in the same order.
 */
package com.xh.tea.word.requestbean;

import android.os.Parcel;
import android.os.Parcelable;

public class WordCreateReqBean implements Parcelable{
    private String classroomId;
    private String content;
    private String desktopId;
    private int userId;
    private long createTime;

    /**
     * No file descriptors are written, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which is the counterpart of
     * writeToParcel.
     */
    public static final Parcelable.Creator<WordCreateReqBean> CREATOR = new Parcelable.Creator<WordCreateReqBean>() {
        @Override
        public WordCreateReqBean createFromParcel(Parcel source) {return new WordCreateReqBean(source);
        }
        @Override
        public WordCreateReqBean[] newArray(int size) {return new WordCreateReqBean[size];}
    };

    /**
     * The dialog calls this with the current time in milliseconds as createTime.
     */
    public WordCreateReqBean(String classroomId, String content, String desktopId, int userId, long createTime) {
        this.classroomId = classroomId;
        this.content = content;
        this.desktopId = desktopId;
        this.userId = userId;
        this.createTime = createTime;
    }

    /**
     * Leaves the strings null and both numbers 0.
     */
    public WordCreateReqBean() {
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "WordCreateReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", content='" + content + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", userId=" + userId +
                '}';
    }

    /**
     * Parcel stores no field names, so this order (three strings, then the int, then the long)
     * must match the reads in the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classroomId);
        dest.writeString(this.content);
        dest.writeString(this.desktopId);
        dest.writeInt(this.userId);
        dest.writeLong(this.createTime);
    }

    /**
     * Reads in the same order writeToParcel wrote; swapping two reads would put values in the
     * wrong fields.
     */
    protected WordCreateReqBean(Parcel in) {
        this.classroomId = in.readString();
        this.content = in.readString();
        this.desktopId = in.readString();
        this.userId = in.readInt();
        this.createTime = in.readLong();
    }
}
