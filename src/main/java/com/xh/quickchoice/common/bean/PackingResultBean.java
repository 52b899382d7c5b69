/*
 * The outer class holds no state and only groups the row classes. Each nested row implements
 * MultiItemEntity with a hard-coded item type that the result adapter switches on. Answer and name
 * rows are built with setters, while StuBean has getters only.
 */
package com.xh.quickchoice.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Rows of the quick choice result list (ResultAdapter): per-question answer row (type 3), score row
 * with the best student (type 2), row of two names (type 4).
 */
public class PackingResultBean {

    public static class AnswerBean implements MultiItemEntity {

        private String questionNum;
        /**
         * Right options as integers; null until set.
         */
        private List<Integer> rightAnswer;
        private List<Integer> selectCount;

        public String getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(String questionNum) {
            this.questionNum = questionNum;
        }

        public List<Integer> getRightAnswer() {
            return rightAnswer;
        }

        public void setRightAnswer(List<Integer> rightAnswer) {
            this.rightAnswer = rightAnswer;
        }

        public List<Integer> getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(List<Integer> selectCount) {
            this.selectCount = selectCount;
        }

        /**
         * The numbers 3, 2 and 4 here are literals rather than adapter constants, so they must
         * match the types the adapter registers.
         */
        @Override
        public int getItemType() {
            return 3;
        }
    }

    public static class BestStuBean implements MultiItemEntity {

        /**
         * Public field with no accessor, read and written directly.
         */
        public String sort;
        private List<StuBean> stuBeans;

        public List<StuBean> getStuBeans() {
            return stuBeans;
        }

        public void setStuBeans(List<StuBean> stuBeans) {
            this.stuBeans = stuBeans;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        /**
         * One student entry with getters only; name defaults to null and time to 0.
         */
        public static class StuBean {

            private String name;
            private long time;

            public String getName() {
                return name;
            }

            public long getTime() {
                return time;
            }
        }
    }

    /**
     * Either name may stay null; the row type is fixed at 4.
     */
    public static class ScoreDetail implements MultiItemEntity {

        private String firstName;
        private String secondName;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getSecondName() {
            return secondName;
        }

        public void setSecondName(String secondName) {
            this.secondName = secondName;
        }

        @Override
        public int getItemType() {
            return 4;
        }
    }
}
