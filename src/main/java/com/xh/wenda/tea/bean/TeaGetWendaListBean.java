/*
 * Holds a teacher's question-and-answer listing: counts by category (answers, asks, audited,
 * judged, other), paging figures (current count, total count, total pages), the total student
 * number and the current page of WendaListBean items. Each setter stores its value as given, and
 * no field is computed from another. Nothing here checks that currentCount matches the size of
 * page, or that totalPage fits with totalCount.
 */
package com.xh.wenda.tea.bean;

import com.xh.wenda.common.bean.WendaListBean;

import java.util.List;

/**
 * A mutable holder with only the implicit no-argument constructor. Every int field starts at 0 and
 * page starts as null until its setter runs.
 */
public class TeaGetWendaListBean {

    /**
     * 老师回答数
     */
    private int answerNum;

    /**
     * 提问
     */
    private int askNum;

    /**
     * 已审核数量
     */
    private int auditedNum;

    /**
     * 当前页数量
     */
    private int currentCount;

    /**
     * 判题
     */
    private int judgeNum;

    /**
     * 其他
     */
    private int otherNum;

    /**
     * 总数
     */
    private int totalCount;

    /**
     * 学生总数
     */
    private int totalStuNum;

    /**
     * 总页数
     */
    private int totalPage;

    /**
     * 内容
     */
    private List<WendaListBean> page;

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getAskNum() {
        return askNum;
    }

    public void setAskNum(int askNum) {
        this.askNum = askNum;
    }

    public int getAuditedNum() {
        return auditedNum;
    }

    public void setAuditedNum(int auditedNum) {
        this.auditedNum = auditedNum;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public void setJudgeNum(int judgeNum) {
        this.judgeNum = judgeNum;
    }

    public int getOtherNum() {
        return otherNum;
    }

    public void setOtherNum(int otherNum) {
        this.otherNum = otherNum;
    }

    /**
     * Returns the stored list itself. A caller that changes it changes this bean's contents, and
     * it is null if setPage was never called.
     */
    public List<WendaListBean> getPage() {
        return page;
    }

    public void setPage(List<WendaListBean> page) {
        this.page = page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalStuNum() {
        return totalStuNum;
    }

    public void setTotalStuNum(int totalStuNum) {
        this.totalStuNum = totalStuNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        // Prints page through its List.toString, which calls toString on each WendaListBean, so a
        // long page gives a long string.
        return "TeaGetWendaListBean{" +
                "answerNum=" + answerNum +
                ", askNum=" + askNum +
                ", auditedNum=" + auditedNum +
                ", currentCount=" + currentCount +
                ", judgeNum=" + judgeNum +
                ", otherNum=" + otherNum +
                ", totalCount=" + totalCount +
                ", totalStuNum=" + totalStuNum +
                ", totalPage=" + totalPage +
                ", page=" + page +
                '}';
    }
}
