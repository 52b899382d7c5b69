/*
 * Adds self-comment, task id, time limit, write type and answer count to a BaseCreateTaskReqBean
 * for parcelling and logging. writeToParcel lets the parent write first and then appends the five
 * fields. The Parcel constructor calls super(in) before reading the same five in the same order,
 * so the parent and child sections must stay aligned. The public constructor relies on the
 * parent's no-argument constructor, so nothing about the parent is passed in.
 */
package com.xh.tea.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseCreateTaskReqBean;

public class CreateSimpleTopicReqBean extends BaseCreateTaskReqBean {
    /**
     * The "" default is replaced by the constructor argument, which may be null; getTaskId maps
     * null back to "".
     */
    private String taskId = "";
    private int selfComment; //自我点评 0 不启用 1 启用
    private int time;//学生限制时间
    private int writeType;//答案限制书写
    private int num;//答案个数

    public CreateSimpleTopicReqBean(int selfComment, String taskId, int time, int writeType, int num) {
        this.selfComment = selfComment;
        this.taskId = taskId;
        this.time = time;
        this.writeType = writeType;
        this.num = num;
    }

    public int getSelfComment() {
        return selfComment;
    }

    public void setSelfComment(int selfComment) {
        this.selfComment = selfComment;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must come first, because the Parcel constructor consumes them through
        // super(in) before reading these.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selfComment);
        dest.writeString(this.taskId);
        dest.writeInt(this.time);
        dest.writeInt(this.writeType);
        dest.writeInt(this.num);
    }

    /**
     * Reads selfComment, taskId, time, writeType and num in the exact write order; swapping any
     * two would mix up the ints.
     */
    protected CreateSimpleTopicReqBean(Parcel in) {
        super(in);
        this.selfComment = in.readInt();
        this.taskId = in.readString();
        this.time = in.readInt();
        this.writeType = in.readInt();
        this.num = in.readInt();
    }

    /**
     * Builds instances through the protected Parcel constructor so both parent and child fields
     * are restored.
     */
    public static final Parcelable.Creator<CreateSimpleTopicReqBean> CREATOR = new Parcelable.Creator<CreateSimpleTopicReqBean>() {
        @Override
        public CreateSimpleTopicReqBean createFromParcel(Parcel source) {
            return new CreateSimpleTopicReqBean(source);
        }

        @Override
        public CreateSimpleTopicReqBean[] newArray(int size) {
            return new CreateSimpleTopicReqBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the five fields declared here, not the parent's.
        return "CreateSimpleTopicReqBean{" +
                "selfComment=" + selfComment +
                ", taskId='" + taskId + '\'' +
                ", time=" + time +
                ", writeType=" + writeType +
                ", num=" + num +
                '}';
    }
}
