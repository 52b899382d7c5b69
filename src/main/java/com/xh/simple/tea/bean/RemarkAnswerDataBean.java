/*
 * Response data for the remarked answer list. The answers are reached through
 * getAnswerSheetType().getContent() and the order through getRankList(). Neither list is filled by
 * any code here and both are returned without null checks, so callers must handle null.
 */
package com.xh.simple.tea.bean;

import com.xh.business_module.db.SimpleStuAnswersBean;

import java.util.List;

/**
 * description：标注（批阅）作答列表的数据：标注的学生作答与排名（学生id）顺序
 */
public class RemarkAnswerDataBean {

    private AnswerSheetTypeBean answerSheetType;
    private List<Integer> rankList;

    public AnswerSheetTypeBean getAnswerSheetType() {
        return answerSheetType;
    }

    public List<Integer> getRankList() {
        return rankList;
    }

    @Override
    public String toString() {
        return "RemarkAnswerDataBean{" +
                "answerSheetType=" + answerSheetType +
                ", rankList=" + rankList +
                '}';
    }

    /**
     * 标注的学生作答
     */
    public static class AnswerSheetTypeBean {
        /**
         * The answers sit one level below answerSheetType, so reading them takes two getters and
         * two null checks.
         */
        private List<SimpleStuAnswersBean> content;

        public List<SimpleStuAnswersBean> getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "AnswerSheetTypeBean{content=" + content + '}';
        }
    }
}
