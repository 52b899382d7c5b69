/*
 * Response payload that holds the answers one level down, under answerSheetType.content, next to
 * an integer rank list. Readers reach the answers through getAnswerSheetType().getContent(). Both
 * getters return the parsed lists themselves.
 */
package com.xh.comm.bean.resBean;

import com.xh.business_module.db.SimpleStuAnswersBean;
import java.util.List;

/**
 * One page of marked answers and the rank list of the task.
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


    public static class AnswerSheetTypeBean {
        private List<SimpleStuAnswersBean> content;

        public List<SimpleStuAnswersBean> getContent() {
            return content;
        }

    }
}
