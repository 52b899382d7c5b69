/*
 * Mutable holder of one tool's id, its status code and a student progress int. The status codes
 * are the STATUS_ constants 1 through 9. A new instance starts with status 0, the default state
 * named in the constants' comment, and progress 0. Nothing limits status to those codes.
 */
package com.xh.business_module.bean;

public class ToolsStatus {

    //0为默认状态
    public static final int STATUS_OPEN = 1;    //开
    public static final int STATUS_CLOSE = 2;   //关
    public static final int STATUS_FORCE_CLOSE = 3; //强制关闭
    public static final int STATUS_OPEN_FAIL = 4;    //打开失败
    public static final int STATUS_HIDE = 5;    //工具收起
    public static final int STATUS_AUTO_LAUNCH_FAIL = 6;    //自动打开失败
    public static final int STATUS_CHANGE_COURSE = 7;   //换课
    public static final int STATUS_SEND_PDF = 8; //发送pdf
    public static final int STATUS_SEND_PICTURE = 9; //发送图片

    private String toolsId;
    private int status;
    private int stuProgress;

    @Override
    public String toString() {
        return "ToolsStatus{" +
                "toolsId='" + toolsId + '\'' +
                ", status=" + status +
                ", stuProgress=" + stuProgress +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToolsId() {
        return toolsId;
    }

    public void setToolsId(String toolsId) {
        this.toolsId = toolsId;
    }

    /**
     * Stored and returned unchanged, with no range enforced here.
     */
    public int getStuProgress() {
        return stuProgress;
    }

    public void setStuProgress(int stuProgress) {
        this.stuProgress = stuProgress;
    }
}
