/*
 * NewItemEntity subtype for exercise items adding exercise type, handwriting flag, standard
 * answer, level and scan topic index; getItemType returns 8.
 */
package com.xh.answersheet.common.widget.entity;

public class NewExerciseItemEntity extends NewItemEntity {

    private int exerciseType;
    private boolean handWritingMode;//手写模式
    private String answer; //标准答案
    private int level;
    private int scanTopicIndex;

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }


    public boolean isHandWritingMode() {
        return handWritingMode;
    }

    public int getScanTopicIndex() {
        return scanTopicIndex;
    }

    public void setScanTopicIndex(int scanTopicIndex) {
        this.scanTopicIndex = scanTopicIndex;
    }


    /**
     * Fills inherited protected fields directly; exerciseType, level and scanTopicIndex stay 0 and
     * the inherited ID links stay null until set.
     */
    public NewExerciseItemEntity(String id, float mark, int number, boolean showSmallNumber, int[] numbers, int step, boolean subjective, String strokes, String bitmapPath, boolean handWritingMode, String answer) {
        this.id = id;
        this.mark = mark;
        this.number = number;
        this.showSmallNumber = showSmallNumber;
        this.numbers = numbers;
        this.step = step;
        this.subjective = subjective;
        this.strokes = strokes;
        this.bitmapPath = bitmapPath;
        this.handWritingMode = handWritingMode;
        this.answer = answer;
    }

    /**
     * Leaves every field at its default (0, false, null) for filling through setters.
     */
    public NewExerciseItemEntity() {

    }

    public void setHandWritingMode(boolean handWritingMode) {
        this.handWritingMode = handWritingMode;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getItemType() {
        return 8;
    }


}
