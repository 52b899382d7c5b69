/*
 * Plain data holder for a student-side quick-write listing: a list of QuickWriteDetail entries,
 * the current student's own entry, and a submitted flag. It has no base class and serves as the
 * data payload of QuickWriteStuListResBean, with a toString that prints all three fields.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

import java.util.List;

public class QuickWriteStuListBean {

    private List<QuickWriteDetail> quickWriterMsgDTOS;
    private QuickWriteDetail currentStudentMsgInfo;

    /**
     * False until set.
     */
    private boolean submited;

    public List<QuickWriteDetail> getQuickWriterMsgDTOS() {
        return quickWriterMsgDTOS;
    }

    public void setQuickWriterMsgDTOS(List<QuickWriteDetail> quickWriterMsgDTOS) {
        this.quickWriterMsgDTOS = quickWriterMsgDTOS;
    }

    public QuickWriteDetail getCurrentStudentMsgInfo() {
        return currentStudentMsgInfo;
    }

    public void setCurrentStudentMsgInfo(QuickWriteDetail currentStudentMsgInfo) {
        this.currentStudentMsgInfo = currentStudentMsgInfo;
    }

    public boolean isSubmited() {
        return submited;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }

    @Override
    public String toString() {
        return "QuickWriteStuListBean{" +
                "quickWriterMsgDTOS=" + quickWriterMsgDTOS +
                ", currentStudentMsgInfo=" + currentStudentMsgInfo +
                ", submited=" + submited +
                '}';
    }
}
