/*
 * Mutable state for restoring a completion-question detail view. It holds the correct answers,
 * wrong answers and the student name lists for each category, the topic index and count, an open
 * type, a tag position, page counters shared in type with SynCompletionDetailStuBean, two student
 * counts kept as text, the current expansion state and a SynScrollBean. The String constants are
 * the values meant for expandState. No method derives one field from another; each keeps what was
 * last set.
 */
package com.xh.business_module.synchronous.bean;

import java.util.List;

public class SynRecoveryCompletionDetailBean {

    //没有任何的分类展开
    public static final String EXPAND_UN_ALL = "expandUnAll";

    //分类展开或关闭状态
    public static final String EXPAND_STATE_WRONG = "expandWrong";
    /**
     * Together with EXPAND_UN_ALL these are plain String values for setExpandState, which accepts
     * any String, so compare with equals.
     */
    public static final String EXPAND_STATE_RIGHT = "expandRight";
    public static final String EXPAND_STATE_UN_SUBMIT = "expandUnSubmit";

    //填空题的几个分类
    //正确答案列表
    private List<String> rightAnswers;
    //答对学生列表
    private List<String> rightAnswerStuName;
    //错误答案列表
    private List<String> wrongAnswers;
    //答错学生列表
    private List<String> wrongAnswersStuName;
    //未作答学生列表
    private List<String> unFilledAnswerStuName;
    //题目序号
    private int topicIndex;
    //题目总数
    private int topicSize;
    //打开类型
    private int openType;
    //标识position
    private int tagPosition;
    //分页情况
    private SynCompletionDetailStuBean.PageData pageData;
    /**
     * Kept as text and not computed from the name lists: with three names in rightAnswerStuName,
     * rightStuNumber still returns whatever string was last set, or null.
     */
    private String rightStuNumber;
    private String wrongStuNumber;
    //当前展开的状态
    private String expandState;
    //滑动情况
    private SynCommonDetailBean.SynScrollBean synScrollBean;

    public int getTagPosition() {
        return tagPosition;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * List getters return the stored reference, not a copy, so adding to or clearing the returned
     * list changes this bean.
     */
    public List<String> getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(List<String> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public List<String> getRightAnswerStuName() {
        return rightAnswerStuName;
    }

    public void setRightAnswerStuName(List<String> rightAnswerStuName) {
        this.rightAnswerStuName = rightAnswerStuName;
    }

    public List<String> getWrongAnswers() {
        return wrongAnswers;
    }

    public void setWrongAnswers(List<String> wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    public List<String> getWrongAnswersStuName() {
        return wrongAnswersStuName;
    }

    public void setWrongAnswersStuName(List<String> wrongAnswersStuName) {
        this.wrongAnswersStuName = wrongAnswersStuName;
    }

    public List<String> getUnFilledAnswerStuName() {
        return unFilledAnswerStuName;
    }

    public void setUnFilledAnswerStuName(List<String> unFilledAnswerStuName) {
        this.unFilledAnswerStuName = unFilledAnswerStuName;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getTopicSize() {
        return topicSize;
    }

    public void setTopicSize(int topicSize) {
        this.topicSize = topicSize;
    }

    /**
     * Uses the same PageData type as SynCompletionDetailStuBean, so one instance can be passed
     * between the two beans as is, and both then share it.
     */
    public SynCompletionDetailStuBean.PageData getPageData() {
        return pageData;
    }

    public void setPageData(SynCompletionDetailStuBean.PageData pageData) {
        this.pageData = pageData;
    }

    public String getRightStuNumber() {
        return rightStuNumber;
    }

    public void setRightStuNumber(String rightStuNumber) {
        this.rightStuNumber = rightStuNumber;
    }

    public String getWrongStuNumber() {
        return wrongStuNumber;
    }

    public void setWrongStuNumber(String wrongStuNumber) {
        this.wrongStuNumber = wrongStuNumber;
    }

    /**
     * A single String holds one constant at a time, so this bean records at most one expanded
     * category; null until set.
     */
    public String getExpandState() {
        return expandState;
    }

    public void setExpandState(String expandState) {
        this.expandState = expandState;
    }

    /**
     * Null until set, even though a freshly built SynScrollBean would come with (0, 0) coordinate
     * holders.
     */
    public SynCommonDetailBean.SynScrollBean getSynScrollBean() {
        return synScrollBean;
    }

    public void setSynScrollBean(SynCommonDetailBean.SynScrollBean synScrollBean) {
        this.synScrollBean = synScrollBean;
    }
}
