/*
 * Request payload holding the time spent on one answer and the integer list of selected answers.
 * It is Parcelable so it can travel between Android components, and writeToParcel and the Parcel
 * constructor must keep the same field order: cost, then answers.
 */
package com.xh.stu.choice.bean.requestbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生提交答案时用到的实体bean
 */
public class ChoiceStuSubmitAnswerBean implements Parcelable {
    private long cost;// 本次答题用时
    private List<Integer> answers;//选中答案的集合

    public ChoiceStuSubmitAnswerBean(long cost, List<Integer> anwsers) {
        // A cost of zero or below is stored as 1, so a constructed bean never reports zero time;
        // for example 0 or -5 becomes 1, while 30 stays 30.
        this.cost = cost <= 0 ? 1 : cost;
        this.answers = anwsers;
    }

    public long getCost() {
        return cost;
    }

    /**
     * Unlike the constructor, this stores the value as given, including zero or negatives.
     */
    public void setCost(long cost) {
        this.cost = cost;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "ChoiceStuSubmitAnswerBean{" +
                "cost=" + cost +
                ", answers=" + answers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.cost);
        dest.writeList(this.answers);
    }

    protected ChoiceStuSubmitAnswerBean(Parcel in) {
        this.cost = in.readLong();
        // A fresh list is created because readList fills an existing list; the Integer class
        // loader resolves the boxed elements.
        this.answers = new ArrayList<Integer>();
        in.readList(this.answers, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChoiceStuSubmitAnswerBean> CREATOR = new Parcelable.Creator<ChoiceStuSubmitAnswerBean>() {
        @Override
        public ChoiceStuSubmitAnswerBean createFromParcel(Parcel source) {
            return new ChoiceStuSubmitAnswerBean(source);
        }

        @Override
        public ChoiceStuSubmitAnswerBean[] newArray(int size) {
            return new ChoiceStuSubmitAnswerBean[size];
        }
    };
}
