/*
 * Snapshot used to refresh a student's view of a quick exercise: status, current and total
 * question numbers, the correct and own answers, the score list, per-option selection lists with
 * ratios and a desktop id. It also holds the student's score and extra display values such as the
 * hand-in count and option layout. It is a plain mutable holder; the fields are set one by one and
 * nothing keeps them consistent with each other.
 */
package com.xh.quickchoice.common.bean;

import java.util.List;

public class RefreshInfo {

    private int status;

    private int questionNum;

    private int totalQuestionNum;

    /**
     * The field and its accessors share this spelling, so code that uses the getter or setter
     * depends on it.
     */
    private long rigntAnswer;

    /**
     * Same long type as rigntAnswer, so the two can be compared directly.
     */
    private long myAnswer;

    /**
     * Same element type as the list in ScoreStuOutBean and QuickChoiceCloseBean's scoreList.
     */
    private List<ScoreStuBean> scoreWithStudentsNames;

    private List<List<Integer>> optionSelectLists;

    /**
     * No check ties the length of this list to the outer size of optionSelectLists.
     */
    private List<Double> ratio;

    private String desktopId;

    //my
    private int myScore;//我的分数

    //ext
    private int handInNum;//我的提交人数
    private int optionLocation;//选项位置 横位置和竖位置
    /**
     * Stored independently of the size of optionSelectLists and ratio; nothing here derives one
     * from the other.
     */
    private int optionChoiceNum;//选项数

    public int getHandInNum() {
        return handInNum;
    }

    public void setHandInNum(int handInNum) {
        this.handInNum = handInNum;
    }

    public int getOptionLocation() {
        return optionLocation;
    }

    public void setOptionLocation(int optionLocation) {
        this.optionLocation = optionLocation;
    }

    public int getOptionChoiceNum() {
        return optionChoiceNum;
    }

    public void setOptionChoiceNum(int optionChoiceNum) {
        this.optionChoiceNum = optionChoiceNum;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(long myAnswer) {
        this.myAnswer = myAnswer;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getTotalQuestionNum() {
        return totalQuestionNum;
    }

    public void setTotalQuestionNum(int totalQuestionNum) {
        this.totalQuestionNum = totalQuestionNum;
    }

    public long getRigntAnswer() {
        return rigntAnswer;
    }

    public void setRigntAnswer(long rigntAnswer) {
        this.rigntAnswer = rigntAnswer;
    }

    public List<ScoreStuBean> getScoreWithStudentsNames() {
        return scoreWithStudentsNames;
    }

    public void setScoreWithStudentsNames(List<ScoreStuBean> scoreWithStudentsNames) {
        this.scoreWithStudentsNames = scoreWithStudentsNames;
    }

    public List<List<Integer>> getOptionSelectLists() {
        return optionSelectLists;
    }

    public void setOptionSelectLists(List<List<Integer>> optionSelectLists) {
        this.optionSelectLists = optionSelectLists;
    }

    public List<Double> getRatio() {
        return ratio;
    }

    public void setRatio(List<Double> ratio) {
        this.ratio = ratio;
    }
    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    /**
     * Prints every field, including the student-only and extra values.
     */
    @Override
    public String toString() {
        return "RefreshInfo{" +
                "status=" + status +
                ", questionNum=" + questionNum +
                ", totalQuestionNum=" + totalQuestionNum +
                ", rigntAnswer=" + rigntAnswer +
                ", myAnswer=" + myAnswer +
                ", scoreWithStudentsNames=" + scoreWithStudentsNames +
                ", optionSelectLists=" + optionSelectLists +
                ", ratio=" + ratio +
                ", desktopId='" + desktopId + '\'' +
                ", myScore=" + myScore +
                ", handInNum=" + handInNum +
                ", optionLocation=" + optionLocation +
                ", optionChoiceNum=" + optionChoiceNum +
                '}';
    }
}
