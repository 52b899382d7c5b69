/*
 * Holds the PPT index file path, the PPT width and height and the course canvas height. The three
 * sizes start at 0 and stay so until their setters are called. No getter derives or checks
 * anything.
 */
package com.xh.player.model;

public class PowerPointEntity {

    /**
     * ppt 索引文件
     */
    private String pptIndexFile;

    /**
     * ppt 的高
     */
    private int pptHeight = 0;

    /**
     * ppt 的宽
     */
    private int pptWidth = 0;

    /**
     * 课件画布的高
     */
    private int courseCanvasHeight = 0;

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
