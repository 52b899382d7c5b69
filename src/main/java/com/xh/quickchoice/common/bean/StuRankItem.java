/*
 * One entity serves both row kinds; each constructor fills only the fields its kind uses and
 * leaves the others at their defaults.
 */
package com.xh.quickchoice.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the student's quick choice detail: a group title (type 0) or one answer (type 1) with
 * the student's and the right letters.
 */
public class StuRankItem implements MultiItemEntity {

    private int itemType;
    private String title;
    private boolean right;
    private String stuAnswerStr;
    private String rightAnswer;

    /**
     * Title row: right stays false and both answer strings stay null.
     */
    public StuRankItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Answer row: title stays null, and itemType is taken as given rather than fixed to 1.
     */
    public StuRankItem(boolean right, String stuAnswerStr, int itemType, String rightAnswer) {
        this.right = right;
        this.stuAnswerStr = stuAnswerStr;
        this.itemType = itemType;
        this.rightAnswer = rightAnswer;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRight() {
        return right;
    }

    public String getStuAnswerStr() {
        return stuAnswerStr;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }
}
