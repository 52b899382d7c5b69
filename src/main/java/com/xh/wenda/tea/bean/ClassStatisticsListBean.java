/*
 * Carries one class's question-and-answer statistics for a list row: class name, head count,
 * judged count, screenshot counts and the class's desktop id. Every field is a plain value with a
 * getter and setter. isAllClass compares the stored desktop id with the one ClassRoomConfig
 * reports for the current view pager position.
 */
package com.xh.wenda.tea.bean;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

/**
 * 班级问答统计
 */
public class ClassStatisticsListBean {

    // 班级
    private String className;

    // 班级总人数
    private int classStuCount;

    // 判题数
    private int judgeNum;

    // 待审批数
    private int screenShotTotalNum;

    // 截图学生总数
    private int screenshotStuCount;

    // 班级桌面
    private String subDesktopId;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassStuCount() {
        return classStuCount;
    }

    public void setClassStuCount(int classStuCount) {
        this.classStuCount = classStuCount;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public void setJudgeNum(int judgeNum) {
        this.judgeNum = judgeNum;
    }

    /**
     * Not the same value as getScreenShotTotalNum below. The names differ only in the capital S,
     * so take care when reading or setting either.
     */
    public int getScreenshotStuCount() {
        return screenshotStuCount;
    }

    public void setScreenshotStuCount(int screenshotStuCount) {
        this.screenshotStuCount = screenshotStuCount;
    }

    public int getScreenShotTotalNum() {
        return screenShotTotalNum;
    }

    public void setScreenShotTotalNum(int screenShotTotalNum) {
        this.screenShotTotalNum = screenShotTotalNum;
    }

    public String getSubDesktopId() {
        return subDesktopId;
    }

    /**
     * Returns true when subDesktopId equals the id from ClassRoomConfig's
     * getDesktopIdByViewPagerPosition. The singleton is read on every call, so the result can
     * change without this bean changing. TextUtils.equals also returns true when both ids are
     * null. With "d1" stored and "d1" returned it is true; with "d1" and "d2" it is false.
     */
    public boolean isAllClass()
    {
        return TextUtils.equals(getSubDesktopId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
    }

    public void setSubDesktopId(String subDesktopId) {
        this.subDesktopId = subDesktopId;
    }

    @Override
    public String toString() {
        // Lists every field, including both screenshot counts under their own spellings.
        return "ClassStatisticsListBean{" +
                "className='" + className + '\'' +
                ", classStuCount=" + classStuCount +
                ", judgeNum=" + judgeNum +
                ", screenShotTotalNum=" + screenShotTotalNum +
                ", screenshotStuCount=" + screenshotStuCount +
                ", subDesktopId='" + subDesktopId + '\'' +
                '}';
    }
}
