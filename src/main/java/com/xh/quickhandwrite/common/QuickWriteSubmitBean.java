/*
 * Mutable holder of a student id and a desktop id.
 */
package com.xh.quickhandwrite.common;

/**
 * A student tells the teacher it submitted its quick writing (610).
 */
public class QuickWriteSubmitBean {

    /**
     * stuId has a setter but no getter.
     */
    private int stuId;
    private String desktopId;

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }
}
