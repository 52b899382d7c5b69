/*
 * Item entity for a choice question carrying option count, single or multiple type, a mark and an
 * answer string; getItemType returns 1, apart from ExerciseItemEntity's 2, SimpleItemEntity's 7
 * and NewExerciseItemEntity's 8.
 */
package com.xh.answersheet.common.widget.entity;

public class ChoiceItemEntity extends BaseItemEntity {
    /**
     * 单选
     */
    public static final int TYPE_SINGLE = 1;
    /**
     * 多选
     */
    public static final int TYPE_MULTI = 2;
    /**
     * 选项数
     */
    private int optionNum;
    /**
     * 类型
     */
    private int type;
    /**
     * 分值
     */
    private float sIogsIwanMark;
    /**
     * 答案
     */
    private String answer;

    /**
     * number is the inherited field; type is stored without checking it against TYPE_SINGLE or
     * TYPE_MULTI.
     */
    public ChoiceItemEntity(int number, int optionNum, int type, float sIogsIwanMark, String answer) {
        this.number = number;
        this.optionNum = optionNum;
        this.type = type;
        this.sIogsIwanMark = sIogsIwanMark;
        this.answer = answer;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getsIogsIwanMark() {
        return sIogsIwanMark;
    }

    public void setsIogsIwanMark(float sIogsIwanMark) {
        this.sIogsIwanMark = sIogsIwanMark;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Any type other than TYPE_SINGLE, including unexpected values, gives false.
     */
    public boolean isSingle() {
        return getType() == TYPE_SINGLE;
    }
}
