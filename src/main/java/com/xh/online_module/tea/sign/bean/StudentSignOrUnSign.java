/*
 * Splits StudentSignInfo entries into a signed list and an unsigned list; both start empty.
 */
package com.xh.online_module.tea.sign.bean;

import java.util.ArrayList;

public class StudentSignOrUnSign {
    /**
     * 已签到
     */
    public ArrayList<StudentSignInfo> mHaveSignStuList = new ArrayList<>();
    /**
     * 未签到
     */
    public ArrayList<StudentSignInfo> mUnSignStuList = new ArrayList<>();
}
