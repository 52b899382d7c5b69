/*
 * Rule attached to an aside entry: hand-in settings, two question/answer flags, a rule id and an
 * offset. CalendarSedServiceManager orders aside lists by that offset. All fields are set and read
 * through plain accessors with no checks.
 */
package com.xh.calendar_sed.bean;

public class AsideRuleBean {
    private int andOr;
    private int handIn;// 交卷方式 (0,1) 0 系统默认 1件件交
    private int handInType;// 提交方式 (1,2），1：只交本次 2：多次作答全提交
    private String mostContent;
    /**
     * Defaults to -1 rather than 0, so an entry whose offset was never set sorts ahead of every
     * zero or positive offset in setAsideList.
     */
    private int offset = -1;
    private boolean hasNoAnswer;//问答 -无解答此问
    private boolean noQuestion;//问答 -无待回答的问答

    @Override
    public String toString() {
        // Includes ruleId even though that field is declared after this method; field order in the
        // class does not matter here.
        return "AsideRuleBean{" +
                "andOr=" + andOr +
                ", handIn=" + handIn +
                ", handInType=" + handInType +
                ", mostContent='" + mostContent + '\'' +
                ", offset=" + offset +
                ", hasNoAnswer=" + hasNoAnswer +
                ", noQuestion=" + noQuestion +
                ", ruleId='" + ruleId + '\'' +
                '}';
    }

    private String ruleId;

    public int getAndOr() {
        return andOr;
    }

    public void setAndOr(int andOr) {
        this.andOr = andOr;
    }

    public int getHandIn() {
        return handIn;
    }

    public void setHandIn(int handIn) {
        this.handIn = handIn;
    }

    public int getHandInType() {
        return handInType;
    }

    public void setHandInType(int handInType) {
        this.handInType = handInType;
    }

    public String getMostContent() {
        return mostContent;
    }

    public void setMostContent(String mostContent) {
        this.mostContent = mostContent;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The accessor pair is named NoAnswer, but it reads and writes the field hasNoAnswer.
     */
    public boolean isNoAnswer() {
        return hasNoAnswer;
    }

    public void setNoAnswer(boolean noAnswer) {
        hasNoAnswer = noAnswer;
    }

    public boolean isNoQuestion() {
        return noQuestion;
    }

    public void setNoQuestion(boolean noQuestion) {
        this.noQuestion = noQuestion;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
}
