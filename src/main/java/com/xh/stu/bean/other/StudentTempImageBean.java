/*
 * A mutable value object holding where one picture sits on a temporary answer and which file it
 * shows. Every field has a getter and a setter, and nothing here checks sign, range or unit, so
 * callers own those rules.
 */
package com.xh.stu.bean.other;

/**
 * A picture a student put on a temporary answer: its box and file.
 */
public class StudentTempImageBean {
    /**
     * Left and top give the picture's corner, while width and height give its extent rather than a
     * far edge.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private String tempImagePath;

    public StudentTempImageBean(int left, int top, int width, int height, String tempImagePath) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.tempImagePath = tempImagePath;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTempImagePath() {
        return tempImagePath;
    }

    public void setTempImagePath(String tempImagePath) {
        this.tempImagePath = tempImagePath;
    }

}
