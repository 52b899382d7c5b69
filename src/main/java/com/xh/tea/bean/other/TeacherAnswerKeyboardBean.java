/*
 * Holds a file path and its placement box, all set once in the constructor and read through
 * getters.
 */
package com.xh.tea.bean.other;

/**
 * The typed text of a teacher's answer: its file and its box on the answer page.
 */
public class TeacherAnswerKeyboardBean {
    private String filePath;
    private int left;
    private int top;
    private int width;
    private int height;

    /**
     * Position comes before size here: left, top, width, height. Swapping them compiles silently
     * because all four are int.
     */
    public TeacherAnswerKeyboardBean(String filePath, int left, int top, int width, int height) {
        this.filePath = filePath;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
