/*
 * Holds an image location and its placement box as five values fixed in the constructor and
 * exposed only through getters, so a box never changes after creation.
 */
package com.xh.tea.bean.other;

/**
 * The picture of a teacher's answer: its file (imageUrl) and its box on the answer page.
 */
public class TeacherAnswerImageBean {
    private String imageUrl;
    private int width;
    private int height;
    private int leftMargin;
    private int topMargin;

    /**
     * Argument order is width, height, leftMargin, topMargin, unlike TeacherAnswerKeyboardBean,
     * which takes left and top before width and height.
     */
    public TeacherAnswerImageBean(String imageUrl, int width, int height, int leftMargin, int topMargin) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

}
