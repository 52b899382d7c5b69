/*
 * Payload for the student list: every quick-write message, the current student's own message,
 * whether this student has submitted, and a total count.
 */
package com.xh.quickhandwrite.stu.bean;

import java.util.List;

public class QuickWriteStuListBean {
   /**
    * Null until set. Entries compare by student id and name through QuickWriteDetail.equals.
    */
   private List<QuickWriteDetail> quickWriterMsgDTOS;

    /**
     * Null until set, independent of whether the same student also appears in the list.
     */
    private QuickWriteDetail currentStudentMsgInfo;
    private boolean submited;
    /**
     * A separate field that is not computed from quickWriterMsgDTOS, so it can differ from the
     * list size.
     */
    private int totalNum;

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

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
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
