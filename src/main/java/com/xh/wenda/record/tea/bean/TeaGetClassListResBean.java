/*
 * Holds a response made of a numeric code, two text messages and a list of per-class entries. Each
 * ClassDataBean entry pairs a class name and a sub-desktop id with four counts. Nothing here fills
 * or checks the values, so they stay at Java defaults (0 or null) until the setters run.
 */
package com.xh.wenda.record.tea.bean;

import java.util.List;

public class TeaGetClassListResBean {

    /**
     * code : 0
     * desc : 成功
     * msg : 成功
     */

    private int code;
    private String desc;
    private String msg;
    /**
     * Stays null until setData is called, so an unset list and an empty one are different states
     * to a caller.
     */
    private List<ClassDataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<ClassDataBean> getData() {
        return data;
    }

    public void setData(List<ClassDataBean> data) {
        this.data = data;
    }

    public static class ClassDataBean {
        /**
         * className : 高三（10）班
         * classStuCount : 47
         * judgeNum : 0
         * screenShotTotalNum : 0
         * screenshotStuCount : 19
         * subDesktopId : B629304AD792557C
         */

        private String className;
        /**
         * The four counts are primitive ints, so a count never set reads as 0, not null.
         */
        private int classStuCount;
        private int judgeNum;
        private int screenShotTotalNum;
        private int screenshotStuCount;
        /**
         * Unlike the counts, this id is a reference and reads as null when never set.
         */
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

        public int getScreenShotTotalNum() {
            return screenShotTotalNum;
        }

        public void setScreenShotTotalNum(int screenShotTotalNum) {
            this.screenShotTotalNum = screenShotTotalNum;
        }

        public int getScreenshotStuCount() {
            return screenshotStuCount;
        }

        public void setScreenshotStuCount(int screenshotStuCount) {
            this.screenshotStuCount = screenshotStuCount;
        }

        public String getSubDesktopId() {
            return subDesktopId;
        }

        public void setSubDesktopId(String subDesktopId) {
            this.subDesktopId = subDesktopId;
        }
    }
}
