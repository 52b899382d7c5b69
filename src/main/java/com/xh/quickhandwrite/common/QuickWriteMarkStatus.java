/*
 * Mutable holder of a student id and a mark flag; true means marked, false unmarked.
 */
package com.xh.quickhandwrite.common;

/**
 * The teacher marks (or unmarks) one student's quick writing as good; sent to every student (624).
 */
public class QuickWriteMarkStatus {

    /**
     * stuId is a long here, while QuickWriteSubmitBean keeps an int.
     */
    private long stuId;
    private boolean mark;

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
