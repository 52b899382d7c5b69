/*
 * Pairs two maps from string keys to long values, one for the correct answers and one for a
 * student's answers. The setters store the given maps as they are, either may be null, and
 * toString prints both.
 */
package com.xh.quickchoice.common.bean;

import java.util.Map;

public class QuickChoiceRankDetailBean{

    private Map<String,Long> rightAnswer;
    private Map<String,Long> stuAnswer;


    public Map<String, Long> getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(Map<String, Long> rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public Map<String, Long> getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(Map<String, Long> stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    @Override
    public String toString() {
        return "QuickChoiceRankDetailBean{" +
                "rightAnswer=" + rightAnswer +
                ", stuAnswer=" + stuAnswer +
                '}';
    }
}
