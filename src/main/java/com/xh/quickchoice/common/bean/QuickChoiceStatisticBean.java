/*
 * Holds one int, totalNum, which is 0 until filled and has no setter.
 */
package com.xh.quickchoice.common.bean;

/**
 * Statistics of a quick choice task: the number of questions.
 */
public class QuickChoiceStatisticBean {

    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Prints totalNum for logs.
     */
    @Override
    public String toString() {
        return "QuickChoiceStatisticBean{totalNum=" + totalNum + '}';
    }
}
