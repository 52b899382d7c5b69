/*
 * One class entry in the teacher's class menu. ClassExtendMenu compares desktopId to mark the
 * current entry and shows className as the label.
 */
package com.xh.newclassrecord.tea.bean;

/**
 * 教师端 互动记录的班级（分组桌面）统计项
 */
public class ClassInfoBean {
    private String desktopId;
    private String className;
    /**
     * 该班级的互动记录是否全部公开
     */
    private boolean publicFlag;

    public String getDesktopId() {
        return desktopId;
    }

    public String getClassName() {
        return className;
    }

    public boolean isPublicFlag() {
        return publicFlag;
    }

    /**
     * publicFlag is the only field with a setter, so it can be changed locally after the entry has
     * been parsed.
     */
    public void setPublicFlag(boolean publicFlag) {
        this.publicFlag = publicFlag;
    }
}
