/*
 * Groups signed students, unsigned students and class progress rows with the classroom mode; all
 * three lists start out empty.
 */
package com.xh.sign.tea.bean;

import java.util.ArrayList;

/**
 * 签到学生或者未签到学生
 */

public class StudentSignOrUnSign {
    public ArrayList<StudentSignInfo> mHaveSignStuList = new ArrayList<>();
    public ArrayList<StudentSignInfo> mUnSignStuList = new ArrayList<>();
    public ArrayList<ClassSignInfoBean> classList = new ArrayList<>();
    public int classRoomMode;
}
