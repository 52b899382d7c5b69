/*
 * One short-answer sub-question: its ID, number, answer, mark, submit step, answer and correction
 * modes, a small-font flag and image info. It can also hold a nested list of sub-questions of the
 * same type, so items can form a tree.
 */
package com.xh.answersheet.http.bean.shared;

import java.util.List;

/**
 * 简答题小题
 */
public class TopicShortAnswerItem {
    /**
     * 键盘输入
     */
    public static final int ANSWER_MODE_KEYBOARD = 1;
    /**
     * 手写答案
     */
    public static final int ANSWER_MODE_HANDWRITING = 2;

    /**
     * 手动批改
     */
    public static final int CORRECT_MODE_MANUAL = 2;

    /**
     * 自动批改
     */
    public static final int CORRECT_MODE_AUTO = 1;

    /**
     * 简答题：小题ID
     */
    private int id;
    /**
     * 书写类型，1=键盘  2=手写
     */
    private int answerMode;

    /**
     * 批改模式，1=自动批改 2=手动批改
     */
    private int correctMode;

    /**
     * 是否显示小号字体：true=是 false=否
     */
    private boolean showSmallNumber;
    /**
     * 简答题：分数
     */
    private float mark;
    /**
     * 简答题：答案
     */
    private String answer;
    /**
     * 简答题：step是否单次提交、多次提交；
     * 简答题：单次提交1  多次提交2
     */
    private int step;
    /**
     * 简答题：小题号
     */
    private int number;

    /**
     * 小题图片信息
     */
    private String imgInfo;

    /**
     * 子小题
     */
    private List<TopicShortAnswerItem> subTopicShortAnswerItemList;


    /**
     * Leaves every field at its Java default: modes and step 0, strings and the nested list null.
     */
    public TopicShortAnswerItem() {
    }

    /**
     * Sets the five core fields; answerMode and correctMode stay 0, which matches none of the mode
     * constants.
     */
    public TopicShortAnswerItem(int id, float mark, String answer, int step, int number) {
        this.id = id;
        this.mark = mark;
        this.answer = answer;
        this.step = step;
        this.number = number;
    }

    /**
     * No constructor sets imgInfo or the nested list, so both stay null until their setters run.
     */
    public TopicShortAnswerItem(int id, float mark, String answer, int step, int number, int answerMode, int correctMode, boolean showSmallNumber) {
        this.id = id;
        this.mark = mark;
        this.answer = answer;
        this.step = step;
        this.number = number;
        this.answerMode = answerMode;
        this.correctMode = correctMode;
        this.showSmallNumber = showSmallNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns this item's stored mark; TopicShortAnswer.getMark adds these up for top-level items
     * but never reads nested ones.
     */
    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * The default 0 matches neither the single-submit value 1 nor the multi-submit value 2.
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Compare only against the ANSWER_MODE constants, because the CORRECT_MODE constants reuse 1
     * and 2 with a different meaning.
     */
    public int getAnswerMode() {
        return answerMode;
    }

    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
    }

    public int getCorrectMode() {
        return correctMode;
    }

    public void setCorrectMode(int correctMode) {
        this.correctMode = correctMode;
    }

    public boolean isShowSmallNumber() {
        return showSmallNumber;
    }

    public void setShowSmallNumber(boolean showSmallNumber) {
        this.showSmallNumber = showSmallNumber;
    }

    /**
     * Null unless set through the setter; the same list reference is stored and returned.
     */
    public List<TopicShortAnswerItem> getSubTopicShortAnswerItemList() {
        return subTopicShortAnswerItemList;
    }

    public void setSubTopicShortAnswerItemList(List<TopicShortAnswerItem> subTopicShortAnswerItemList) {
        this.subTopicShortAnswerItemList = subTopicShortAnswerItemList;
    }

    /**
     * imgInfo is held as a plain string and is not parsed in this class.
     */
    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }
}
