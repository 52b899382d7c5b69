/*
 * Read-only holder of one int, currentNum, 0 until filled.
 */
package com.xh.quickchoice.common.bean;

/**
 * The current question number of a quick choice.
 */
public class QuickChoiceTopicNumBean {

    private int currentNum;

    public int getCurrentNum() {
        return currentNum;
    }

    /**
     * Prints currentNum for logs.
     */
    @Override
    public String toString() {
        return "QuickChoiceTopicNumBean{currentNum=" + currentNum + '}';
    }
}
