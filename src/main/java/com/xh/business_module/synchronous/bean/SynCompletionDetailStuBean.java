/*
 * Mutable state for a completion-question detail view: a tag position, a type, the topic index and
 * count, the topic's CompletionTopicDetailBean, and a PageData. PageData keeps one page counter
 * for each of four categories. No method computes anything; each field keeps the value it was last
 * given.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.common.bean.CompletionTopicDetailBean;

public class SynCompletionDetailStuBean {
    /**
     * tagPosition, type, topicIndex and topicNum default to 0 and take any int.
     */
    private int tagPosition;
    private int type;
    private int topicIndex;
    private int topicNum;
    private CompletionTopicDetailBean completionTopicDetailBean;
    /**
     * Null until setPageData is called; since PageData has only its four-argument constructor, all
     * four counters must be supplied at once.
     */
    private PageData pageData;

    public PageData getPageData() {
        return pageData;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CompletionTopicDetailBean getCompletionTopicDetailBean() {
        return completionTopicDetailBean;
    }

    public void setCompletionTopicDetailBean(CompletionTopicDetailBean completionTopicDetailBean) {
        this.completionTopicDetailBean = completionTopicDetailBean;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }

    //详情页面每个分类下面的分页数据
    public static class PageData {
        /**
         * Page counters for the right, wrong and unfinished student lists and the wrong-answer
         * list, each starting where the constructor puts it.
         */
        private int rightStuPage;
        private int wrongStuPage;
        private int unFinishStuPage;
        private int wrongAnswerPage;

        /**
         * All four parameters are int, so the compiler cannot catch swapped arguments; keep the
         * order right, wrong, unFinish, wrongAnswer.
         */
        public PageData(int rightStuPage, int wrongStuPage, int unFinishStuPage, int wrongAnswerPage) {
            this.rightStuPage = rightStuPage;
            this.wrongStuPage = wrongStuPage;
            this.unFinishStuPage = unFinishStuPage;
            this.wrongAnswerPage = wrongAnswerPage;
        }

        /**
         * Getters and setters apply no bounds, so a negative page number is stored as given.
         */
        public int getRightStuPage() {
            return rightStuPage;
        }

        public void setRightStuPage(int rightStuPage) {
            this.rightStuPage = rightStuPage;
        }

        public int getWrongStuPage() {
            return wrongStuPage;
        }

        public void setWrongStuPage(int wrongStuPage) {
            this.wrongStuPage = wrongStuPage;
        }

        public int getUnFinishStuPage() {
            return unFinishStuPage;
        }

        public void setUnFinishStuPage(int unFinishStuPage) {
            this.unFinishStuPage = unFinishStuPage;
        }

        public int getWrongAnswerPage() {
            return wrongAnswerPage;
        }

        public void setWrongAnswerPage(int wrongAnswerPage) {
            this.wrongAnswerPage = wrongAnswerPage;
        }
    }
}
