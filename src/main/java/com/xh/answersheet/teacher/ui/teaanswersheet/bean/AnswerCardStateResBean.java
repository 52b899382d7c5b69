/*
 * Response body telling whether a teacher's answer card has been fully collected. The nested data
 * holds the collected flag, the card id and whether a card exists at all, each through plain
 * getters and setters.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.bean;

import com.xh.common.base.BaseResBean;

/**
 * 老师答题卡是否收齐
 */
public class AnswerCardStateResBean extends BaseResBean {

    private AnswerCardStateDataBean data;

    public AnswerCardStateDataBean getData() {
        return data;
    }

    public void setData(AnswerCardStateDataBean data) {
        this.data = data;
    }

    /**
     * Nested data object carried by the data field; it stays null until set, so callers must check
     * getData() before reading it.
     */
    public static class AnswerCardStateDataBean {
        /**
         * 是否收齐
         */
        private boolean handIn;

        /**
         * 答题卡id
         */
        private String answerCardId;

        /**
         * 答题卡是否存在
         */
        private boolean hasAnswerCard;

        public boolean isHandIn() {
            return handIn;
        }

        public void setHandIn(boolean handleIn) {
            this.handIn = handleIn;
        }

        public String getAnswerCardId() {
            return answerCardId;
        }

        public void setAnswerCardId(String answerCardId) {
            this.answerCardId = answerCardId;
        }

        public boolean isHasAnswerCard() {
            return hasAnswerCard;
        }

        public void setHasAnswerCard(boolean hasAnswerCard) {
            this.hasAnswerCard = hasAnswerCard;
        }
    }
}
