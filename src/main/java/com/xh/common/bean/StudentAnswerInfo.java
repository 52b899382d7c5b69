/*
 * Extends the classroom student list entry with one question's answer data: index, time in
 * seconds, task id, finished flag and score. It also holds a display string and a progress bar
 * length derived from the time. setCostTime takes milliseconds, converts them to at least one
 * second and calls getTotalTime to refresh the derived fields. setTime stores seconds as given
 * without that refresh. Parcelling writes the parent's fields first and then these seven in a
 * fixed order.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.util.TimeUtil;

public class StudentAnswerInfo extends ClassRoomStuListBean implements Parcelable {
    public static final Creator<StudentAnswerInfo> CREATOR = new Creator<StudentAnswerInfo>() {
        @Override
        public StudentAnswerInfo createFromParcel(Parcel in) {
            return new StudentAnswerInfo(in);
        }

        @Override
        public StudentAnswerInfo[] newArray(int size) {
            return new StudentAnswerInfo[size];
        }
    };
    private int index;//题目序号
    private long time;//耗时
    private int progressLength;//进度条
    private String totalTime;//总耗时
    private String taskId;// 任务id
    private boolean isFinish;//是否做答
    private int stuScore;//得分

    protected StudentAnswerInfo(Parcel in) {
        // Parent fields come first in the Parcel, matching the super call in writeToParcel; the
        // order of the remaining reads must match the writes too.
        super(in);
        index = in.readInt();
        time = in.readLong();
        progressLength = in.readInt();
        totalTime = in.readString();
        taskId = in.readString();
        // The boolean is stored as a byte, 1 for true and 0 for false.
        isFinish = in.readByte() != 0;
        stuScore = in.readInt();
    }

    public StudentAnswerInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(index);
        dest.writeLong(time);
        dest.writeInt(progressLength);
        dest.writeString(totalTime);
        dest.writeString(taskId);
        dest.writeByte((byte) (isFinish ? 1 : 0));
        dest.writeInt(stuScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // time is in seconds
    public String getTotalTime() {
        // Zero or negative seconds show "00:01" with a bar of 1.
        if (time <= 0) {
            totalTime = "00:01";
            progressLength = 1;
        } else {
            // 599 s is 9 min 59 s; longer times are capped at that text with the full bar of 70.
            if (time > 599L) {
                totalTime = "09:59";
                progressLength = 10 * 7;
            } else if (time > 300L) {
                totalTime = TimeUtil.getFormatTimeLength(time);
                progressLength = 10 * 7;
            } else {

                totalTime = TimeUtil.getFormatTimeLength(time);

                // The bar grows 7 per whole 30 s: time 95 gives (95 / 30) * 7 = 21, and 300 s
                // gives 70, the same as the longer branches; under 30 s the result is 0 and is
                // raised to 1.
                progressLength = (int) (time / 30L) * 7;
                if (progressLength <= 0) {
                    progressLength = 1;
                }

            }
        }
        return totalTime;
    }

    public void setCostTime(long time) {
        // Converts milliseconds to whole seconds by truncation; for example 450 ms becomes 0 and
        // is then raised to 1.
        this.time = time / 1000L;
        if (this.time <= 0) {
            this.time = 1;
        }
        // Called for its side effect of recomputing totalTime and progressLength from the new
        // time; the returned string is ignored.
        this.getTotalTime();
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
        // Stores the value as seconds without conversion and without refreshing totalTime or
        // progressLength.
        this.time = time;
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public int getStuScore() {
        return stuScore;
    }

    public void setStuScore(int stuScore) {
        this.stuScore = stuScore;
    }

    @Override
    public String toString() {
        // Also prints the fields inherited from ClassRoomStuListBean.
        return "StudentAnswerInfo{" +
                "index=" + index +
                ", time=" + time +
                ", progressLength=" + progressLength +
                ", totalTime='" + totalTime + '\'' +
                ", taskId='" + taskId + '\'' +
                ", isFinish=" + isFinish +
                ", stuScore=" + stuScore +
                ", stuName='" + stuName + '\'' +
                ", stuUserId=" + stuUserId +
                ", letters='" + letters + '\'' +
                ", mExpandable=" + mExpandable +
                ", mSubItems=" + mSubItems +
                '}';
    }
}
