/*
 * Mutable holder for a label with its student list, desktop and classroom ids, type codes, a
 * letters string, a modifiable status and an assistant teacher id and name. It has only getters
 * and setters, with no checks or derived values.
 */
package com.xh.business_module.db;

import java.util.ArrayList;

public class ClassDetailRelationResponseBean {
    /**
     * This is the only named value for modifiableStatus here, yet the class never compares
     * modifiableStatus with it.
     */
    public static final int MODIFIABLE_STATUS_NOT_CHANGE = 1;
    private String desktopId;
    private String classRoomId;
    private long labelId;
    private int type;
    private String labelName;
    /**
     * The getter returns the same list object the setter stored, so a change made through either
     * reference is seen by both. It stays null until set.
     */
    private ArrayList<Student> students;
    private String letters;
    /**
     * Defaults to 0, which is not MODIFIABLE_STATUS_NOT_CHANGE, until setModifiableStatus is
     * called.
     */
    private int modifiableStatus;
    private int classType;
    /**
     * This is an int while labelId is a long, so an id above Integer.MAX_VALUE cannot be stored
     * here.
     */
    private int assistantTeacherId;
    private String assistantTeacherName;

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public int getModifiableStatus() {
        return modifiableStatus;
    }

    public void setModifiableStatus(int modifiableStatus) {
        this.modifiableStatus = modifiableStatus;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getAssistantTeacherId() {
        return assistantTeacherId;
    }

    public void setAssistantTeacherId(int assistantTeacherId) {
        this.assistantTeacherId = assistantTeacherId;
    }

    public String getAssistantTeacherName() {
        return assistantTeacherName;
    }

    public void setAssistantTeacherName(String assistantTeacherName) {
        this.assistantTeacherName = assistantTeacherName;
    }
}
