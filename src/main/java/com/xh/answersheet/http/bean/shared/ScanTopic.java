/*
 * One section of a sheet in the shared beans: its id, type code and title, plus its list of Topic
 * entries, which can be subclasses such as TopicChoice or TopicJudgment.
 */
package com.xh.answersheet.http.bean.shared;

import java.util.List;

/**
 * 大题：类型、标题和题目列表
 */
public class ScanTopic {
    /**
     * 大题ID
     */
    private String topicId;
    /**
     * 题型 1=选择 2=填空 3=判断 7=简答 8=新填空 10=一级填空
     */
    private int topicType;
    /**
     * 大题标题
     */
    private String topicTitle;
    /**
     * 题目列表
     */
    private List<Topic> topicList;

    /**
     * Leaves every field unset, topicList included, so readers must handle a null list.
     */
    public ScanTopic() {
    }

    /**
     * topicList is not set here; call setTopicList before reading the questions.
     */
    public ScanTopic(String topicId, int topicType, String topicTitle) {
        this.topicId = topicId;
        this.topicType = topicType;
        this.topicTitle = topicTitle;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }
}
