/*
 * Per-student answer statistics (id, name, score and time cost), made Parcelable for passing
 * between components. getTotalTime turns cost into a display string and a progress bar length and
 * stores both, so reading it changes state. Values given to setTotalTime or setProgressLength are
 * overwritten by the next getTotalTime call. All six fields go through the Parcel in one fixed
 * order.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.util.TimeUtil;

/**
 * 描述：学生答题情况统计
 */

public class StudentAnswer implements Parcelable {

    public static final Parcelable.Creator<StudentAnswer> CREATOR = new Parcelable.Creator<StudentAnswer>() {
        public StudentAnswer createFromParcel(Parcel source) {
            return new StudentAnswer(source);
        }

        public StudentAnswer[] newArray(int size) {
            return new StudentAnswer[size];
        }
    };
    private int stuId;//学生id
    private String stuName;//姓名
    /**
     * Starts at 0, so until it is set getTotalTime reports "00:01" with a bar of 1.
     */
    private long cost = 0;//耗时
    private int score;//得分
    private int progressLength;//进度条
    private String totalTime;//总耗时

    public StudentAnswer() {
    }

    protected StudentAnswer(Parcel in) {
        this.stuId = in.readInt();
        this.stuName = in.readString();
        this.cost = in.readLong();
        this.score = in.readInt();
        this.progressLength = in.readInt();
        this.totalTime = in.readString();
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getProgressLength() {
        return progressLength;
    }

    public void setProgressLength(int progressLength) {
        this.progressLength = progressLength;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    // cost is in milliseconds
    public String getTotalTime() {
        // Zero or negative cost shows the minimum "00:01" with a bar of 1 rather than an empty
        // bar.
        if (cost <= 0) {
            totalTime = "00:01";
            progressLength = 1;
        } else {
            // 1799000 ms is 29 min 59 s; longer costs are capped at that text with the full bar of
            // 70.
            if (cost > 1799000L) {
                totalTime = "29:59";
                progressLength = 10 * 7;
            } else if (cost > 300000L) {
                // Between 5 minutes and the cap, the text uses the real whole seconds but the bar
                // stays full at 70.
                long time = cost / 1000L;
                totalTime = TimeUtil.getFormatTimeLength(time);
                progressLength = 10 * 7;
            } else {
                long time = cost / 1000L;
                totalTime = TimeUtil.getFormatTimeLength(time);
                // The bar grows 7 per full 30 s: cost 90000 gives 90 s and (90000 / 30000) * 7 =
                // 21, and 300000 reaches 70, matching the longer branches.
                progressLength = (int) (cost / 30000L) * 7;
                // Under 30 s the division yields 0, so for example cost 20000 is raised to 1 to
                // keep the bar visible.
                if (progressLength <= 0) {
                    progressLength = 1;
                }

            }
        }
        return totalTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reads in the Parcel constructor field for field.
        parcel.writeInt(this.stuId);
        parcel.writeString(this.stuName);
        parcel.writeLong(this.cost);
        parcel.writeInt(this.score);
        parcel.writeInt(this.progressLength);
        parcel.writeString(this.totalTime);
    }
}
