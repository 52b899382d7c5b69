/*
 * A read-only answer summary with getters only; the lists and the nested page stay null until
 * filled, so callers should null-check them.
 */
package com.xh.common.bean;

import java.util.List;

/**
 * Answers of a fill-in-the-blank topic: how many students answered, right and wrong, the right
 * answers, and a page of student names.
 */
public class CompletionTopicDetailBean {

    /**
     * The counts are independent ints, with no check that right plus wrong equals completeNumber.
     */
    private int completeNumber;
    private int uncompleteNumber;
    private int rightNumber;
    private int wrongNumber;
    /**
     * The getter returns the held list itself, so a caller that changes it changes the bean.
     */
    private List<String> rightAnswer;
    private StuNamePage stuNamePage;

    public int getCompleteNumber() {
        return completeNumber;
    }

    public int getUncompleteNumber() {
        return uncompleteNumber;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public int getWrongNumber() {
        return wrongNumber;
    }

    public List<String> getRightAnswer() {
        return rightAnswer;
    }

    public StuNamePage getStuNamePage() {
        return stuNamePage;
    }

    /**
     * A page of names (or of wrong answers).
     */
    public static class StuNamePage {
        private List<String> content;

        public List<String> getContent() {
            return content;
        }
    }
}
