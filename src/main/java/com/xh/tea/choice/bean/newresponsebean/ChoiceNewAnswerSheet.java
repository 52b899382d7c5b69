/*
 * Holds one answer sheet returned by the server. It carries the task and student ids, the sheet
 * style, the correction, answer-setting and submission flags, timing, score and ranking figures,
 * the class name, a rank list and the list of questions. The object is Parcelable so it can be
 * passed whole between Android components. Each ChoiceSingleSelectionBean in questions is written
 * and rebuilt through that class's own CREATOR. writeToParcel and the Parcel constructor handle
 * all eighteen fields in one fixed order, and only that shared order ties the two together.
 */
package com.xh.tea.choice.bean.newresponsebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :  新版的 答题卡信息
 */

public class ChoiceNewAnswerSheet implements Parcelable {
    private String taskId; // 任务id
    private int stuId; // 学生id

    private int style; // 答题卡类型 (1-随堂练,2-课后练,3-单测试,4-小测验,5-教师批改)

    private boolean corrected; // 判断是否批改（1，批改，0 未批改）
    private boolean setAnswer; // 是否设置答案（1，设置，0 未设置）
    private boolean submited; // 学生是否提交（1，已提交，0未提交）

    private int time; // 所用时长，按秒计算
    private int points; // 获得积分
    private int ranking; // 名次

    private int totalCount; // 总题目
    private int score; // 得分
    private long createTime; // 创建时间
    private long nowTime; // 当前时间戳
    private long endTime; // 结束时间

    private String className; // 班级名称

    private boolean allSubmited; // 是否所有学生提交完毕

    /**
     * 一到四名学生的rankList
     */
    private List<Integer> rankList;

    /**
     * 题目列表
     */
    private List<ChoiceSingleSelectionBean> questions;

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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }

    public boolean isSetAnswer() {
        return setAnswer;
    }

    public void setSetAnswer(boolean setAnswer) {
        this.setAnswer = setAnswer;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isSubmited() {
        return submited;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }

    public List<ChoiceSingleSelectionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ChoiceSingleSelectionBean> questions) {
        this.questions = questions;
    }

    public boolean isAllSubmited() {
        return allSubmited;
    }

    public void setAllSubmited(boolean allSubmited) {
        this.allSubmited = allSubmited;
    }

    public List<Integer> getRankList() {
        return rankList;
    }

    public void setRankList(List<Integer> rankList) {
        this.rankList = rankList;
    }

    /**
     * Prints every field, including questions through each question's own toString, so the output
     * grows with the number of questions.
     */
    @Override
    public String toString() {
        return "ChoiceNewAnswerSheet{" +
                "taskId='" + taskId + '\'' +
                ", stuId=" + stuId +
                ", style=" + style +
                ", corrected=" + corrected +
                ", setAnswer=" + setAnswer +
                ", submited=" + submited +
                ", time=" + time +
                ", points=" + points +
                ", ranking=" + ranking +
                ", totalCount=" + totalCount +
                ", score=" + score +
                ", createTime=" + createTime +
                ", nowTime=" + nowTime +
                ", endTime=" + endTime +
                ", className='" + className + '\'' +
                ", allSubmited=" + allSubmited +
                ", rankList=" + rankList +
                ", questions=" + questions +
                '}';
    }

    /**
     * The write order must match the Parcel constructor field by field; a field added, removed or
     * moved in one place but not the other shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.stuId);
        dest.writeInt(this.style);
        // Each boolean travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.corrected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.submited ? (byte) 1 : (byte) 0);
        dest.writeInt(this.time);
        dest.writeInt(this.points);
        dest.writeInt(this.ranking);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.score);
        // The three times are written as longs and must be read back with readLong; reading them
        // with readInt would misalign every field after them.
        dest.writeLong(this.createTime);
        dest.writeLong(this.nowTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.className);
        dest.writeByte(this.allSubmited ? (byte) 1 : (byte) 0);
        // writeList tags each element with its type, so readList can restore the Integer values
        // with the Integer class loader.
        dest.writeList(this.rankList);
        // writeTypedList calls each question's own writeToParcel, so ChoiceSingleSelectionBean's
        // CREATOR must read exactly what that method writes.
        dest.writeTypedList(this.questions);
    }

    public ChoiceNewAnswerSheet() {
    }

    /**
     * Restores the fields in the write order.
     */
    protected ChoiceNewAnswerSheet(Parcel in) {
        this.taskId = in.readString();
        this.stuId = in.readInt();
        this.style = in.readInt();
        this.corrected = in.readByte() != 0;
        this.setAnswer = in.readByte() != 0;
        this.submited = in.readByte() != 0;
        this.time = in.readInt();
        this.points = in.readInt();
        this.ranking = in.readInt();
        this.totalCount = in.readInt();
        this.score = in.readInt();
        this.createTime = in.readLong();
        this.nowTime = in.readLong();
        this.endTime = in.readLong();
        this.className = in.readString();
        this.allSubmited = in.readByte() != 0;
        // readList appends into the list it is given, so it needs a new ArrayList first; because
        // one is always created, a null rankList comes back as an empty list.
        this.rankList = new ArrayList<Integer>();
        in.readList(this.rankList, Integer.class.getClassLoader());
        // createTypedArrayList builds each question with ChoiceSingleSelectionBean.CREATOR, and
        // returns null when a null list was written.
        this.questions = in.createTypedArrayList(ChoiceSingleSelectionBean.CREATOR);
    }

    /**
     * Android uses this public static CREATOR to rebuild a sheet from a Parcel and to make typed
     * arrays of sheets.
     */
    public static final Parcelable.Creator<ChoiceNewAnswerSheet> CREATOR = new Parcelable.Creator<ChoiceNewAnswerSheet>() {
        @Override
        public ChoiceNewAnswerSheet createFromParcel(Parcel source) {
            return new ChoiceNewAnswerSheet(source);
        }

        @Override
        public ChoiceNewAnswerSheet[] newArray(int size) {
            return new ChoiceNewAnswerSheet[size];
        }
    };

    /**
     * 0 marks that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
