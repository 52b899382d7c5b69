/*
 * Carries the payload of a reading-list response: a desktop id and a classroom id, submitted and
 * total counts, and the list of StuReadingBean entries, each with a plain getter and setter.
 */
package com.xh.reading.tea.bean;

import com.xh.reading.common.bean.StuReadingBean;

import java.util.List;

public class ReadingListResData {
    private String desktopId;

    /**
     * This is a primitive int, so it reads 0 until it is set; the same holds for totalNum.
     */
    private int submitNum;

    private int totalNum;

    private String classroomId;
    /**
     * The setter stores the list reference as given and the getter returns it, with no copy and no
     * null check, so a caller that changes the returned list changes this object's state.
     */
    private List<StuReadingBean> readingMsgDTOS;

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public int getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(int submitNum) {
        this.submitNum = submitNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public List<StuReadingBean> getReadingMsgDTOS() {
        return readingMsgDTOS;
    }

    public void setReadingMsgDTOS(List<StuReadingBean> readingMsgDTOS) {
        this.readingMsgDTOS = readingMsgDTOS;
    }

    @Override
    public String toString() {
        return "ReadingListResData{" +
                "desktopId='" + desktopId + '\'' +
                ", submitNum=" + submitNum +
                ", totalNum=" + totalNum +
                ", classroomId='" + classroomId + '\'' +
                ", readingMsgDTOS=" + readingMsgDTOS +
                '}';
    }
}
