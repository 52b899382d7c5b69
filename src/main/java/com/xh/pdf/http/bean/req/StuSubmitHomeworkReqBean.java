/*
 * Built in two steps: the constructor takes answers, time, name and class, and setExtend adds the
 * extend data afterwards; that field stays null if the step is skipped.
 */
package com.xh.pdf.http.bean.req;

import com.xh.pdf.http.bean.shared.AnswersBean;
import com.xh.pdf.http.bean.shared.ExtendBean;

import java.util.List;

/**
 * A student's cloud bean homework submit: the answers, the time spent (seconds), the student's
 * name and class, and the extend data (tablet size).
 */
public class StuSubmitHomeworkReqBean {

    private List<AnswersBean> answers;
    /**
     * Taken as given; nothing here checks it against the costTime values of the answers.
     */
    private long totalCostTime;
    private String stuName;
    private String className;
    private ExtendBean extend;

    public StuSubmitHomeworkReqBean(List<AnswersBean> answers, long totalCostTime, String stuName, String className) {
        this.answers = answers;
        this.totalCostTime = totalCostTime;
        this.stuName = stuName;
        this.className = className;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }
}
