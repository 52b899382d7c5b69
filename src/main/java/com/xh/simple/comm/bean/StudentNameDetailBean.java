/*
 * Groups students under one first letter, and each nested entry holds a student id and display
 * name. The constructor stores the list reference it is given without copying it, so later changes
 * to that list show through getStudentNameBeanList.
 */
package com.xh.simple.comm.bean;

import java.util.List;

/**
 * 按姓名首字母分组的学生列表（点赞详情、修正名单）：一个首字母及其下的学生。
 */
public class StudentNameDetailBean {

    private String firstLetter;
    private List<StudentNameBean> studentNameBeanList;

    public StudentNameDetailBean(String firstLetter, List<StudentNameBean> studentNameBeanList) {
        this.firstLetter = firstLetter;
        this.studentNameBeanList = studentNameBeanList;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public List<StudentNameBean> getStudentNameBeanList() {
        return studentNameBeanList;
    }

    /**
     * 一个学生：id 与展示的姓名
     */
    public static class StudentNameBean {
        private int stuId;
        private String stuName;

        public StudentNameBean(int stuId, String stuName) {
            this.stuId = stuId;
            this.stuName = stuName;
        }

        public String getStuName() {
            return stuName;
        }
    }
}
