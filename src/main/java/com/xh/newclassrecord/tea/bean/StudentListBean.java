/*
 * One student in the teacher's student list, with that student's totals and per-record entries.
 * The entries reuse ClassRecordBean.ClassRecordListBean, so each one carries its own eventId,
 * taskId and desktopId.
 */
package com.xh.newclassrecord.tea.bean;

import java.util.List;

/**
 * 教师端 学生列表里的一个学生及其全部互动记录
 */
public class StudentListBean {
    private long stuId;
    private String stuName;
    /**
     * A double, so fractional totals are kept.
     */
    private double score;
    private int publicCount;
    /**
     * 是否补交
     */
    private boolean complementary;
    private List<ClassRecordBean.ClassRecordListBean> list;

    public long getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public double getScore() {
        return score;
    }

    public int getPublicCount() {
        return publicCount;
    }

    public boolean isComplementary() {
        return complementary;
    }

    public List<ClassRecordBean.ClassRecordListBean> getList() {
        return list;
    }
}
