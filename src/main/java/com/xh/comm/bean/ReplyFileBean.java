/*
 * Describes one reply file for a task and a student, marked by an index and a time value. The file
 * is located either by an online URL or by a download path and a local path. It crosses component
 * boundaries as a Parcel, and writeToParcel and the Parcel constructor share one field order.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyFileBean implements Parcelable {
    private String taskId;
    private int stuId;
    private int index;
    private long time;
    private String onlineReplyFileUrl;
    private String downloadReplyFilePath;
    private String localReplyFilePath;

    /**
     * Sets only the online URL, so both path fields stay null.
     */
    public ReplyFileBean(String taskId, int stuId, int index, long time, String onlineReplyFileUrl) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.index = index;
        this.time = time;
        this.onlineReplyFileUrl = onlineReplyFileUrl;
    }

    /**
     * Sets only the two paths, so onlineReplyFileUrl stays null.
     */
    public ReplyFileBean(String taskId, int stuId, int index, long time, String downloadReplyFilePath, String localReplyFilePath) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.index = index;
        this.time = time;
        this.downloadReplyFilePath = downloadReplyFilePath;
        this.localReplyFilePath = localReplyFilePath;
    }


    public String getOnlineReplyFileUrl() {
        return onlineReplyFileUrl;
    }

    public void setOnlineReplyFileUrl(String onlineReplyFileUrl) {
        this.onlineReplyFileUrl = onlineReplyFileUrl;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDownloadReplyFilePath() {
        return downloadReplyFilePath;
    }

    public void setDownloadReplyFilePath(String downloadReplyFilePath) {
        this.downloadReplyFilePath = downloadReplyFilePath;
    }

    public String getLocalReplyFilePath() {
        return localReplyFilePath;
    }

    public void setLocalReplyFilePath(String localReplyFilePath) {
        this.localReplyFilePath = localReplyFilePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes taskId, stuId, index and time, then the URL and the two paths. Null strings are
        // written too, so beans from either constructor survive the round trip with their unset
        // fields still null.
        dest.writeString(this.taskId);
        dest.writeInt(this.stuId);
        dest.writeInt(this.index);
        dest.writeLong(this.time);
        dest.writeString(this.onlineReplyFileUrl);
        dest.writeString(this.downloadReplyFilePath);
        dest.writeString(this.localReplyFilePath);
    }

    /**
     * Reads the seven fields in exactly the order writeToParcel writes them. A new field must be
     * inserted at the same position in both methods, or every later field shifts.
     */
    protected ReplyFileBean(Parcel in) {
        this.taskId = in.readString();
        this.stuId = in.readInt();
        this.index = in.readInt();
        this.time = in.readLong();
        this.onlineReplyFileUrl = in.readString();
        this.downloadReplyFilePath = in.readString();
        this.localReplyFilePath = in.readString();
    }

    // 实现Parcelable接口,重写Parcelable.Creator接口中的两个方法
    public static final Creator<ReplyFileBean> CREATOR = new Creator<ReplyFileBean>() {
        @Override
        public ReplyFileBean createFromParcel(Parcel source) {
            // Rebuilds the bean through the protected Parcel constructor.
            return new ReplyFileBean(source);
        }

        @Override
        public ReplyFileBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ReplyFileBean[size];
        }
    };
}
