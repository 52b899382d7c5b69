/*
 * Holds one page of question-and-answer list entries for a student, together with the counters
 * shown alongside that list. Every value is a plain mutable field that callers read and write
 * through getters and setters, with no checks or derived values. StuGetWendaListResBean carries an
 * instance of this class as its data payload.
 */
package com.xh.wenda.stu.bean;

import com.xh.wenda.common.bean.WendaListBean;

import java.util.List;

public class StuGetWendaListBean {

    private int myAskNum;
    private int myAnswerNum;
    /**
     * totalCount and totalPage are stored exactly as set; nothing here derives one from the other
     * or from the size of page.
     */
    private int totalCount;
    private int totalPage;
    private int myAskAnswerCount;
    private int schoolmateCount;
    /**
     * Stays null until setPage is called, and toString then prints "null" for it.
     */
    private List<WendaListBean> page;

    public int getMyAskNum() {
        return myAskNum;
    }

    public void setMyAskNum(int myAskNum) {
        this.myAskNum = myAskNum;
    }

    public int getMyAnswerNum() {
        return myAnswerNum;
    }

    public void setMyAnswerNum(int myAnswerNum) {
        this.myAnswerNum = myAnswerNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<WendaListBean> getPage() {
        return page;
    }

    public void setPage(List<WendaListBean> page) {
        this.page = page;
    }

    public int getMyAskAnswerCount() {
        return myAskAnswerCount;
    }

    public void setMyAskAnswerCount(int myAskAnswerCount) {
        this.myAskAnswerCount = myAskAnswerCount;
    }

    public int getSchoolmateCount() {
        return schoolmateCount;
    }

    public void setSchoolmateCount(int schoolmateCount) {
        this.schoolmateCount = schoolmateCount;
    }

    /**
     * Prints every field, including the page list, so each WendaListBean in it is rendered by its
     * own toString.
     */
    @Override
    public String toString() {
        return "StuGetWendaListBean{" +
                "myAskNum=" + myAskNum +
                ", myAnswerNum=" + myAnswerNum +
                ", totalCount=" + totalCount +
                ", totalPage=" + totalPage +
                ", myAskAnswerCount=" + myAskAnswerCount +
                ", schoolmateCount=" + schoolmateCount +
                ", page=" + page +
                '}';
    }
}
