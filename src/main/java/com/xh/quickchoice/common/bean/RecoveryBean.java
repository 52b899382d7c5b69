/*
 * Bundles the values needed to restore a quick exercise: its QuickChoiceInfo state, a student
 * score entry and the correct answer as a long.
 */
package com.xh.quickchoice.common.bean;

public class RecoveryBean {

    /**
     * These two fields are package-private, unlike rightAnswer. Classes in this package can
     * therefore read or replace them without the accessors.
     */
    QuickChoiceInfo quickChoiceInfo;
    ScoreStuBean scoreStuBean;
    private long rightAnswer;

    public QuickChoiceInfo getQuickChoiceInfo() {
        return quickChoiceInfo;
    }

    public void setQuickChoiceInfo(QuickChoiceInfo quickChoiceInfo) {
        this.quickChoiceInfo = quickChoiceInfo;
    }

    public ScoreStuBean getScoreStuBean() {
        return scoreStuBean;
    }

    public void setScoreStuBean(ScoreStuBean scoreStuBean) {
        this.scoreStuBean = scoreStuBean;
    }

    public long getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(long rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
