/*
 * Response wrapper that extends the shared base response; its data holds a StudentAnswerOverview
 * with class-wide submission counts and rates.
 */
package com.xh.common.bean;

import com.xh.common.base.BaseResBean;

public class StudentAnswerOverviewResBean extends BaseResBean {

    /**
     * data : {"classRate":80,"studentCount":10,"submittedCount":8,"submittedRate":80,"unSubmittedCount":2,"unSubmittedRate":20}
     */

    private StudentAnswerOverview data;

    public StudentAnswerOverview getData() {
        return data;
    }

    public void setData(StudentAnswerOverview data) {
        this.data = data;
    }
}
