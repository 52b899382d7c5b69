/*
 * Holds a server response whose payload has two counts, a collect count and a question count,
 * alongside whatever BaseResBean supplies; toString prints the payload through the nested bean's
 * own toString.
 */
package com.xh.new_wenda.common.bean;

import com.xh.common.base.BaseResBean;

public class WendaStatusOverviewCorrectResBean extends BaseResBean {

    /**
     * Null until setData is called, in which case toString prints data=null.
     */
    private WendaStatusOverviewCorrectBean data;

    public WendaStatusOverviewCorrectBean getData() {
        return data;
    }

    public void setData(WendaStatusOverviewCorrectBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WendaStatusOverviewCorrectResBean{" +
                "data=" + data +
                '}';
    }


    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * WendaStatusOverviewCorrectResBean, and both counts are 0 until set.
     */
    public class WendaStatusOverviewCorrectBean{


        private int collectNum;

        private int questionNum;

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        @Override
        public String toString() {
            return "WendaStatusOverviewCorrectBean{" +
                    "collectNum=" + collectNum +
                    ", questionNum=" + questionNum +
                    '}';
        }
    }
}
