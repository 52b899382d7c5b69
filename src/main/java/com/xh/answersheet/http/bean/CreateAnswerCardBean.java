/*
 * Request body for creating an answer card, holding the card ID, the scan topic list and the
 * option number style.
 */
package com.xh.answersheet.http.bean;

import com.xh.answersheet.http.bean.shared.ScanTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布答题卡请求参数
 */
public class CreateAnswerCardBean {
    /**
     * 选项编号样式，默认 1
     */
    private int numberSet = 1;
    /**
     * 扫描答题卡列表
     */
    private List<ScanTopic> scanTopic = new ArrayList<>();

    /**
     * 答题卡ID
     */
    private String answerCardId;

    public int getNumberSet() {
        return numberSet;
    }

    public void setNumberSet(int numberSet) {
        this.numberSet = numberSet;
    }

    public List<ScanTopic> getScanTopic() {
        return scanTopic;
    }

    /**
     * Stores the given list itself in place of the default empty list; passing null leaves the
     * field null.
     */
    public void setScanTopic(List<ScanTopic> scanTopic) {
        this.scanTopic = scanTopic;
    }

    public String getAnswerCardId() {
        return answerCardId;
    }

    public void setAnswerCardId(String answerCardId) {
        this.answerCardId = answerCardId;
    }
}
