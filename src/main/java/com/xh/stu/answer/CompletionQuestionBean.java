/*
 * Holds one first-level entry of a fill-in answer card together with its list of second-level
 * entries, each carrying its own index and a question type code; the topic beans in this package
 * build and nest these lists.
 */
package com.xh.stu.answer;

import java.util.List;

/**
 * Description：学生答题卡填空题小题
 */
public class CompletionQuestionBean {


    private int firstLevelIndex;//一级下标

    /**
     * Null until setQuestionDetailBeanList is called, since the constructor sets only the index;
     * the setter stores the caller's list reference, so later changes to that list show here.
     */
    private List<CompletionQuestionDetailBean> mQuestionDetailBeanList;

    public CompletionQuestionBean(int firstLevelIndex) {
        this.firstLevelIndex = firstLevelIndex;
    }

    public int getFirstLevelIndex() {
        return firstLevelIndex;
    }

    public void setFirstLevelIndex(int firstLevelIndex) {
        this.firstLevelIndex = firstLevelIndex;
    }

    public List<CompletionQuestionDetailBean> getQuestionDetailBeanList() {
        return mQuestionDetailBeanList;
    }

    public void setQuestionDetailBeanList(List<CompletionQuestionDetailBean> questionDetailBeanList) {
        mQuestionDetailBeanList = questionDetailBeanList;
    }


    public static class CompletionQuestionDetailBean {

        private int secondLevelIndex;

        private int questionType;

        public CompletionQuestionDetailBean(int secondLevelIndex, int questionType) {
            this.secondLevelIndex = secondLevelIndex;
            this.questionType = questionType;
        }

        public int getSecondLevelIndex() {
            return secondLevelIndex;
        }

        public void setSecondLevelIndex(int secondLevelIndex) {
            this.secondLevelIndex = secondLevelIndex;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }
    }

}
