/*
 * Plain data holder for one fill-in question on the answer sheet: its number, score, step and
 * sheet topic index, plus a list of Item blanks. Each Item carries its own answer, score, grading
 * code and flags. Nothing here computes anything, and the list is kept by reference, so changes
 * made through getItemList show up in this object.
 */
package com.xh.answersheet.common.widget.bean;

import java.util.List;

/**
 * 填空题（习题）一道题的数据：题号、是否显示小题号、各个空
 */
public class ExerciseTopicGroupBean {
    /**
     * 是否显示小题号
     */
    private boolean showSmallNumber;
    /**
     * 步骤
     */
    private int step;
    /**
     * 题号
     */
    private int number;
    /**
     * 分值
     */
    private float mark;
    /**
     * 大题序号
     */
    private int scanTopicIndex;
    /**
     * 各个空
     */
    private List<Item> itemList;

    /**
     * Short form: step and mark stay 0, and itemList stays null until setItemList is called.
     */
    public ExerciseTopicGroupBean(boolean showSmallNumber, int number) {
        this.showSmallNumber = showSmallNumber;
        this.number = number;
    }

    /**
     * scanTopicIndex stays 0 until setScanTopicIndex is called, and itemList stays null.
     */
    public ExerciseTopicGroupBean(boolean showSmallNumber, int step, int number, float mark) {
        this.showSmallNumber = showSmallNumber;
        this.step = step;
        this.number = number;
        this.mark = mark;
    }

    public boolean isShowSmallNumber() {
        return showSmallNumber;
    }

    public void setShowSmallNumber(boolean showSmallNumber) {
        this.showSmallNumber = showSmallNumber;
    }

    public int getStep() {
        return step;
    }

    public int getNumber() {
        return number;
    }

    public int getScanTopicIndex() {
        return scanTopicIndex;
    }

    public void setScanTopicIndex(int scanTopicIndex) {
        this.scanTopicIndex = scanTopicIndex;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are seen
     * here.
     */
    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    /**
     * 一个空
     */
    public static class Item {
        /**
         * An int id, while parentId is a String; the no-argument constructor leaves both unset.
         */
        private int id;
        /**
         * 空的序号，从1开始
         */
        private int index;
        /**
         * 答案（老师的标准答案或学生的作答）
         */
        private String answer;
        /**
         * The score of this single blank, held apart from the question's own mark.
         */
        private float mark;
        private String parentId;
        private int scanTopicIndex;
        /**
         * 批改结果，见 AnswerState
         */
        private int right;
        private boolean hasSet;

        public Item() {
        }

        /**
         * id stays 0 here; use the four-argument form or setId when the blank has an id.
         */
        public Item(int index, String answer, float mark) {
            this.index = index;
            this.answer = answer;
            this.mark = mark;
        }

        public Item(int id, int index, String answer, float mark) {
            this.id = id;
            this.index = index;
            this.answer = answer;
            this.mark = mark;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setScanTopicIndex(int scanTopicIndex) {
            this.scanTopicIndex = scanTopicIndex;
        }

        public int getRight() {
            return right;
        }

        /**
         * Stores the raw int; nothing here checks that it is one of the AnswerState values 0 to 3.
         */
        public void setRight(int right) {
            this.right = right;
        }

        public boolean isHasSet() {
            return hasSet;
        }

        public void setHasSet(boolean hasSet) {
            this.hasSet = hasSet;
        }
    }
}
