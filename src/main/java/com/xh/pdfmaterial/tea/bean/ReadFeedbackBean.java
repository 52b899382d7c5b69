/*
 * Holds one student's reading feedback: checked flag, reading level, student id and name, and
 * desktop id. It implements MultiItemEntity so a multi-type list adapter can read its row type
 * from getItemType.
 */
package com.xh.pdfmaterial.tea.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReadFeedbackBean implements MultiItemEntity {
    /**
     * Public, mutable and static, so reassigning it changes the item type reported by every
     * instance at once.
     */
    public static int ITEM_STATUS = 0;
    /**
     * Boxed, so getChecked returns null until setChecked is called, and unboxing that result
     * throws NullPointerException.
     */
    private Integer checked;
    private Integer readingLevel;
    private int studentId;
    private String studentName;
    private String desktopId;

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public Integer getReadingLevel() {
        return readingLevel;
    }

    public void setReadingLevel(Integer readingLevel) {
        this.readingLevel = readingLevel;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    @Override
    public String toString() {
        // desktopId is left out of this text.
        return "ReadFeedbackBean{" +
                "checked=" + checked +
                ", readingLevel=" + readingLevel +
                ", studentId=" + studentId +
                ", studentName='" + studentName + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return ITEM_STATUS;
    }
}
