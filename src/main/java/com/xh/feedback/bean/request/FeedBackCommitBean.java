/*
 * Request body for submitting lesson feedback, filled field by field through its setters and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * write and read the fields in exactly the same order and with the same types, because a Parcel
 * carries no field names. A new field has to be added at the same place in both methods, otherwise
 * every later value is read into the wrong field.
 */
package com.xh.feedback.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 提交课堂反馈的请求体（以 JSON 提交）
 */
public class FeedBackCommitBean implements Parcelable {
    private String appType;
    private String taskId;
    private String taskName;
    private int userId;
    private String userName;
    private String classroomId;
    private String classroomName;
    private int schoolId;
    private String schoolName;
    /**
     * 选中的单选项 id
     */
    private int smooth;
    /**
     * 0：顺利，1：不顺利
     */
    private int isSmooth;
    private List<String> choiceQuestion;
    private String otherQuestion;
    private List<String> img;
    /**
     * 上传的日志文件名
     */
    private String log;

    /**
     * Empty constructor for building a request through the setters; ints start at 0 and references
     * at null until set.
     */
    public FeedBackCommitBean() {
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSmooth(int smooth) {
        this.smooth = smooth;
    }

    public void setIsSmooth(int isSmooth) {
        this.isSmooth = isSmooth;
    }

    public void setChoiceQuestion(List<String> choiceQuestion) {
        this.choiceQuestion = choiceQuestion;
    }

    public void setOtherQuestion(String otherQuestion) {
        this.otherQuestion = otherQuestion;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public void setLog(String log) {
        this.log = log;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format and must match the Parcel constructor one
        // for one.
        dest.writeString(this.appType);
        dest.writeString(this.taskId);
        dest.writeString(this.taskName);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.classroomId);
        dest.writeString(this.classroomName);
        dest.writeInt(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeInt(this.smooth);
        dest.writeInt(this.isSmooth);
        // writeStringList records the list length, or a null marker, before the items, so a null
        // list comes back as null rather than empty.
        dest.writeStringList(this.choiceQuestion);
        dest.writeString(this.otherQuestion);
        dest.writeStringList(this.img);
        dest.writeString(this.log);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping any two shifts every value
     * after them.
     */
    protected FeedBackCommitBean(Parcel in) {
        this.appType = in.readString();
        this.taskId = in.readString();
        this.taskName = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.classroomId = in.readString();
        this.classroomName = in.readString();
        this.schoolId = in.readInt();
        this.schoolName = in.readString();
        this.smooth = in.readInt();
        this.isSmooth = in.readInt();
        // Produces a new ArrayList, or null when a null list was written.
        this.choiceQuestion = in.createStringArrayList();
        this.otherQuestion = in.readString();
        this.img = in.createStringArrayList();
        this.log = in.readString();
    }

    /**
     * Used by the Android Parcelable machinery to rebuild single beans and arrays of them from a
     * Parcel.
     */
    public static final Creator<FeedBackCommitBean> CREATOR = new Creator<FeedBackCommitBean>() {
        @Override
        public FeedBackCommitBean createFromParcel(Parcel source) {
            return new FeedBackCommitBean(source);
        }

        @Override
        public FeedBackCommitBean[] newArray(int size) {
            return new FeedBackCommitBean[size];
        }
    };
}
