/*
 * Holds one class's name, id and submission count for a menu row; WendaMenuAdapter shows the name
 * and count and uses classId to decide which row is current.
 */
package com.xh.new_wenda.tea.bean;

public class ClassSummaryBean {
    private String className;
    private int submitCount;
    /**
     * Compared with equals against the current class's id, so it is the value that identifies a
     * row.
     */
    private String classId;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public String toString() {
        return "ClassSummaryBean{" +
                "className='" + className + '\'' +
                ", submitCount=" + submitCount +
                ", classId='" + classId + '\'' +
                '}';
    }
}
