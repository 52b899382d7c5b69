/*
 * One choice or true-false sub-question: its ID, number, answer, mark, step mode, answer and
 * correction modes and a small-font flag. It can also hold a nested list of further sub-questions
 * of the same type, so items can form a tree.
 */
package com.xh.answersheet.http.bean.shared;

import java.util.List;

/**
 * 选择判断题小题
 */
public class TopicExerciseItemPlus {
    /**
     * 键盘输入
     */
    public static final int ANSWER_MODE_KEYBOARD = 1;
    /**
     * 手写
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
     * 选择判断题：小题ID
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
     * 是否显示小号字体
     */
    private boolean showSmallNumber;
    /**
     * 选择判断题：分数
     */
    private float mark;
    /**
     * 选择判断题：答案
     */
    private String answer;
    /**
     * 选择判断题：step是否单选、多选；分步选择；
     * 选择判断题：单选= 0  多选= 1  分步= 2
     */
    private int step;
    /**
     * 选择判断题：小题号
     */
    private int number;
    /**
     * 子小题
     */
    private List<TopicExerciseItemPlus> subTopicExerciseItemPlusList;


    /**
     * Leaves every field at its Java default, so both mode fields are 0 and the nested list is
     * null.
     */
    public TopicExerciseItemPlus() {
    }

    /**
     * Leaves answerMode and correctMode at 0, which matches none of the mode constants;
     * showSmallNumber stays false and the nested list stays null.
     */
    public TopicExerciseItemPlus(int id, float mark, String answer, int step, int number) {
        this.id = id;
        this.mark = mark;
        this.answer = answer;
        this.step = step;
        this.number = number;
    }

    /**
     * Stores the given nested list itself, so later changes to that list show through
     * getSubTopicExerciseItemPlusList.
     */
    public TopicExerciseItemPlus(int id, float mark, String answer, int step, int number, int answerMode, int correctMode, boolean showSmallNumber, List<TopicExerciseItemPlus> subTopicExerciseItemPlusList) {
        this.id = id;
        this.mark = mark;
        this.answer = answer;
        this.step = step;
        this.number = number;
        this.answerMode = answerMode;
        this.correctMode = correctMode;
        this.showSmallNumber = showSmallNumber;
        this.subTopicExerciseItemPlusList = subTopicExerciseItemPlusList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns only this item's stored value; marks of nested items are not added in here or in
     * TopicExercisePlus.getMark.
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
     * Compare only with ANSWER_MODE_KEYBOARD or ANSWER_MODE_HANDWRITING, because the correct-mode
     * constants reuse the values 1 and 2 with another meaning.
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
     * Null unless a list was given to the full constructor or the setter, so a walk over the tree
     * has to check for null at each level.
     */
    public List<TopicExerciseItemPlus> getSubTopicExerciseItemPlusList() {
        return subTopicExerciseItemPlusList;
    }

    public void setSubTopicExerciseItemPlusList(List<TopicExerciseItemPlus> subTopicExerciseItemPlusList) {
        this.subTopicExerciseItemPlusList = subTopicExerciseItemPlusList;
    }
}
