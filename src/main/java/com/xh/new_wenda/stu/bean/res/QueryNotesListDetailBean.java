/*
 * One page of a notes list query result: paging numbers, several integer status values and the
 * NotePageItemBean entries in page. The class has only getters and setters. Nothing keeps
 * pageIndex/pageCount and curPageNo/totalPage consistent with each other or with the size of the
 * list, so whoever fills the object decides what they hold.
 */
package com.xh.new_wenda.stu.bean.res;

import java.util.List;

public class QueryNotesListDetailBean {
    /**
     * Two overlapping sets of paging fields exist; the other pair is curPageNo and totalPage.
     */
    private int pageCount;
    private int pageIndex;
    private int pageSize;
    /**
     * Stored as an int rather than a boolean, so callers compare numbers; the same holds for
     * isNotSendNewNote.
     */
    private int isOpen;
    private int questionTop;
    private int notOpenQuestionCount;
    private int isNotSendNewNote;
    private int curPageNo;
    private int totalPage;

    /**
     * Null until set. getPage returns this same list, so callers that edit it change this object's
     * contents.
     */
    private List<NotePageItemBean> page;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getQuestionTop() {
        return questionTop;
    }

    public void setQuestionTop(int questionTop) {
        this.questionTop = questionTop;
    }

    public int getNotOpenQuestionCount() {
        return notOpenQuestionCount;
    }

    public void setNotOpenQuestionCount(int notOpenQuestionCount) {
        this.notOpenQuestionCount = notOpenQuestionCount;
    }

    public int getIsNotSendNewNote() {
        return isNotSendNewNote;
    }

    public void setIsNotSendNewNote(int isNotSendNewNote) {
        this.isNotSendNewNote = isNotSendNewNote;
    }

    public int getCurPageNo() {
        return curPageNo;
    }

    public void setCurPageNo(int curPageNo) {
        this.curPageNo = curPageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<NotePageItemBean> getPage() {
        return page;
    }

    public void setPage(List<NotePageItemBean> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // Appends the page list, which calls toString on every NotePageItemBean, so the output
        // grows with the number of items.
        return "QueryNotesListDetailBean{" +
                "pageCount=" + pageCount +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", isOpen=" + isOpen +
                ", questionTop=" + questionTop +
                ", notOpenQuestionCount=" + notOpenQuestionCount +
                ", isNotSendNewNote=" + isNotSendNewNote +
                ", curPageNo=" + curPageNo +
                ", totalPage=" + totalPage +
                ", page=" + page +
                '}';
    }
}
