/*
 * Mutable holder for one class: its id, name, type, an operate code, a member count, an extend
 * string and an assistant teacher name. It also carries two view-state fields, adapterPosition and
 * isSelect, that neither constructor sets. The class has no logic beyond getters, setters and
 * toString, so nothing checks or links the values.
 */
package com.xh.business_module.db;

public class ClassDetail {
    /**
     * Neither constructor sets this, so it stays 0 until setAdapterPosition is called.
     */
    private int adapterPosition;
    private long classId;
    private String className;
    private int classType;
    private int operate;
    private int memberNum;
    private String extend;
    private String assistantTeacherName;
    /**
     * Defaults to false; the boolean accessors are isSelect and setSelect rather than get/set.
     */
    private boolean isSelect;


    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Leaves assistantTeacherName null, adapterPosition 0 and isSelect false; set them afterwards
     * through their setters.
     */
    public ClassDetail(long classId, String className, int classType, int operate,
                       int memberNum, String extend) {
        this.classId = classId;
        this.className = className;
        this.classType = classType;
        this.operate = operate;
        this.memberNum = memberNum;
        this.extend = extend;
    }

    /**
     * Every field keeps its Java default (0, null or false) until a setter is called.
     */
    public ClassDetail() {
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getAssistantTeacherName() {
        return assistantTeacherName;
    }

    public void setAssistantTeacherName(String assistantTeacherName) {
        this.assistantTeacherName = assistantTeacherName;
    }

    /**
     * Lists every field except assistantTeacherName, so that name never shows in log output built
     * from this string.
     */
    @Override
    public String toString() {
        return "ClassDetail{" +
                "classId=" + classId +
                ", className='" + className + '\'' +
                ", classType=" + classType +
                ", operate=" + operate +
                ", memberNum=" + memberNum +
                ", extend='" + extend + '\'' +
                ", adapterPosition=" + adapterPosition +
                ", isSelect=" + isSelect +
                '}';
    }
}
