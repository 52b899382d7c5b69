/*
 * Plain holder for slide deck settings: the deck directory name, the index file, the slide canvas
 * width and height, and the board height, with the sizes defaulting to 0. Only pptDirName carries
 * Gson's @Expose, so a Gson instance built with excludeFieldsWithoutExposeAnnotation would write
 * that field and none of the others.
 */
package com.xh.microrecord.entity;

import com.google.gson.annotations.Expose;

/**
 * PowerPoint全局配置信息
 */
public class PowerPointEntity {
    /**
     * PPT目录名
     */
    @Expose
    private String pptDirName;
    /**
     * 白板的高
     */
    private int courseCanvasHeight = 0;
    /**
     * ppt画布高
     */
    private int pptHeight = 0;
    /**
     * ppt画布宽
     */
    private int pptWidth = 0;
    /**
     * 首页文档文件
     */
    private String pptIndexFile;

    public String getPptDirName() {
        return pptDirName;
    }

    public void setPptDirName(String pptDirName) {
        this.pptDirName = pptDirName;
    }

    public int getCourseCanvasHeight() {
        return courseCanvasHeight;
    }

    public void setCourseCanvasHeight(int courseCanvasHeight) {
        this.courseCanvasHeight = courseCanvasHeight;
    }

    public int getPptHeight() {
        return pptHeight;
    }

    public void setPptHeight(int pptHeight) {
        this.pptHeight = pptHeight;
    }

    public int getPptWidth() {
        return pptWidth;
    }

    public void setPptWidth(int pptWidth) {
        this.pptWidth = pptWidth;
    }

    public String getPptIndexFile() {
        return pptIndexFile;
    }

    public void setPptIndexFile(String pptIndexFile) {
        this.pptIndexFile = pptIndexFile;
    }
}
