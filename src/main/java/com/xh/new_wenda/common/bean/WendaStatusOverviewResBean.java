/*
 * Holds a server response whose payload gathers overview figures: three summary counts, a question
 * status and an answer status as plain ints, plus two String-keyed maps, one mapping to names and
 * one to integer counts. No toString is overridden here, so printing either bean gives Object's
 * default form.
 */
package com.xh.new_wenda.common.bean;

import com.xh.common.base.BaseResBean;

import java.util.Map;

public class WendaStatusOverviewResBean extends BaseResBean {

    private WendaStatusOverviewBean data;

    public WendaStatusOverviewBean getData() {
        return data;
    }

    public void setData(WendaStatusOverviewBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing
     * WendaStatusOverviewResBean; the int fields start at 0 and the maps at null until set.
     */
    public class WendaStatusOverviewBean{

        private int selfSummary;
        private int totalSummary;
        private int collectSummary;
        private int questionStatus;
        private int answerStatus;
        /**
         * The setters keep the caller's map reference as given, so later changes the caller makes
         * to that map show through the getters.
         */
        private Map<String,String> classNames;
        private Map<String,Integer> classSummary;

        public int getSelfSummary() {
            return selfSummary;
        }

        public void setSelfSummary(int selfSummary) {
            this.selfSummary = selfSummary;
        }

        public int getTotalSummary() {
            return totalSummary;
        }

        public void setTotalSummary(int totalSummary) {
            this.totalSummary = totalSummary;
        }

        public int getCollectSummary() {
            return collectSummary;
        }

        public void setCollectSummary(int collectSummary) {
            this.collectSummary = collectSummary;
        }

        public int getQuestionStatus() {
            return questionStatus;
        }

        public void setQuestionStatus(int questionStatus) {
            this.questionStatus = questionStatus;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(int answerStatus) {
            this.answerStatus = answerStatus;
        }

        public Map<String, String> getClassNames() {
            return classNames;
        }

        public void setClassNames(Map<String, String> classNames) {
            this.classNames = classNames;
        }

        public Map<String, Integer> getClassSummary() {
            return classSummary;
        }

        public void setClassSummary(Map<String, Integer> classSummary) {
            this.classSummary = classSummary;
        }
    }
}
