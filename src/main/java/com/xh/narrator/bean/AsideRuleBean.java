/*
 * Holds the playback rule for one classroom aside. The rule covers how answer content and timing
 * are filtered, what a missing or non-matching hand-in does, the content to look for and its type,
 * and a time offset. It also has two opt-out flags and the rule id passed along with a student's
 * answer. The class has only getters, setters and a toString that lists all eight fields.
 */
package com.xh.narrator.bean;

public class AsideRuleBean {

    private int andOr;//取值过滤类型(0 不进行过滤 1 1内容 2 1时间 3 1内容1时间 4 2内容 5 2时间 6 2内容2时间)
    private int handIn;//旁白触发类型 1:未上交不播放,2:未上交播放,3:不包含特定内容不播放,4:不包含特定内容播放
    private int handInType;//答案未包含内容类型 1:文本,2:url地址
    private String mostContent;//答案未包含内容
    /**
     * Starts at -1 rather than Java's default 0, so a bean that never receives an offset reports
     * -1 and not zero seconds.
     */
    private int offset = -1;//触发文本后的时间秒数
    /**
     * The field is named hasNoAnswer, but its accessors are isNoAnswer and setNoAnswer.
     * Serializers that read fields directly, as Gson does, use the key hasNoAnswer, while
     * getter/setter-based code sees noAnswer.
     */
    private boolean hasNoAnswer;//无需答题
    private boolean noQuestion;//无需出题
    private String ruleId;//学生作答时的传输参数

    @Override
    public String toString() {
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
     * Returns hasNoAnswer; it defaults to false until setNoAnswer is called.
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
