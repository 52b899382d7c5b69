/*
 * Pairs a student id with a name as an immutable value, set once in the constructor and read only
 * through getters.
 */
package com.xh.studentlist.bean;

/**
 * The student a call between teacher and student is about (sent over the channel and as a local message).
 */
public class CommunicateChannelBean {

    private int stuId;
    private String stuName;

    public CommunicateChannelBean(int stuId, String stuName) {
        this.stuId = stuId;
        this.stuName = stuName;
    }

    public int getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }
}
