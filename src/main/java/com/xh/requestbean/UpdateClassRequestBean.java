/*
 * Holds two id lists, addIds and delIds, for the class given by classId, together with a userId.
 * The lists start null and classId and userId start at 0 until their setters are called. The
 * getters return the stored lists themselves, so callers can edit them in place.
 */
package com.xh.requestbean;

import java.util.ArrayList;

public class UpdateClassRequestBean {
    public ArrayList<Long> getAddIds() {
        return addIds;
    }

    public void setAddIds(ArrayList<Long> addIds) {
        this.addIds = addIds;
    }

    public ArrayList<Long> getDelIds() {
        return delIds;
    }

    public void setDelIds(ArrayList<Long> delIds) {
        this.delIds = delIds;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Fields are declared after their accessors. The declaration position makes no difference to
     * initialization in Java.
     */
    private ArrayList<Long> addIds;
    private ArrayList<Long> delIds;
    private long classId;
    private int userId;
}
