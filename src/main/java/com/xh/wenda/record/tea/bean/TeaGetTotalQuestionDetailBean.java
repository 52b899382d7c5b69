/*
 * Filled by Gson as the data of TeaGetTotalQuestionResBean: the three counters come from the reply
 * unchanged, and page holds rows of the nested PageBean, which reuses every field of the student
 * row and adds desktopId.
 */
package com.xh.wenda.record.tea.bean;

import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;

import java.util.List;

/**
 * One page of the teacher's questions-and-answers record with the counts of its three tabs (to
 * judge, audited, other).
 */
public class TeaGetTotalQuestionDetailBean {

    /**
     * The counts default to 0, and page defaults to null, when the reply leaves them out.
     */
    private int judgeNum;
    private int auditedNum;
    private int otherNum;
    private List<PageBean> page;

    public int getJudgeNum() {
        return judgeNum;
    }

    public int getAuditedNum() {
        return auditedNum;
    }

    public int getOtherNum() {
        return otherNum;
    }

    public List<PageBean> getPage() {
        return page;
    }

    /**
     * A row as the student's record has it, plus the desktop the screenshot came from.
     */
    public static class PageBean extends StuGetTotalQuestionDetailBean.PageBean {

        private String desktopId;

        public String getDesktopId() {
            return desktopId;
        }
    }
}
