/*
 * Carries a student's cloze-test answers and time spent, on top of the base task request fields,
 * and passes them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep one order: base fields first, then costTime as a long, then the answers
 * map as a Serializable.
 */
package com.xh.stu.compeletion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

import java.util.HashMap;

/**
 * 完型填空学生提交答案的入参
 */
public class CompletionStuSubmitAnswerBean extends BaseTaskDetailReqBean {

    private long costTime;
    private HashMap<Integer, String> answers;

    public CompletionStuSubmitAnswerBean() {
    }

    public CompletionStuSubmitAnswerBean(String taskId, int userId, String desktopId, long costTime, HashMap<Integer, String> answers) {
        super(taskId, userId, desktopId);
        // A time of zero or below is stored as 1, so passing 0 or -5 gives 1. The no-argument
        // constructor leaves it at 0.
        this.costTime = costTime <= 0 ? 1 : costTime;
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "CompletionStuSubmitAnswerBean{" +
                "costTime=" + costTime +
                ", answers=" + answers +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.costTime);
        dest.writeSerializable(this.answers);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; changing one side alone shifts
     * every later field.
     */
    protected CompletionStuSubmitAnswerBean(Parcel in) {
        super(in);
        this.costTime = in.readLong();
        this.answers = (HashMap<Integer, String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the bean from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<CompletionStuSubmitAnswerBean> CREATOR = new Parcelable.Creator<CompletionStuSubmitAnswerBean>() {
        @Override
        public CompletionStuSubmitAnswerBean createFromParcel(Parcel source) {
            return new CompletionStuSubmitAnswerBean(source);
        }

        @Override
        public CompletionStuSubmitAnswerBean[] newArray(int size) {
            return new CompletionStuSubmitAnswerBean[size];
        }
    };
}
