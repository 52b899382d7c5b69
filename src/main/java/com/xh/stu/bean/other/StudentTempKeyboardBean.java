/*
 * Holds the file path and the four edges of one typed text box. Only getters are offered, so the
 * values are fixed at construction and a moved box needs a new instance.
 */
package com.xh.stu.bean.other;

/**
 * The typed text box of a temporary answer: its file and its box (left, top, right, bottom).
 */
public class StudentTempKeyboardBean {
    private String tempKeyboardPath;
    /**
     * The box is stored by its edges, unlike StudentTempImageBean's width and height, so its width
     * is right minus left; for example, 100 and 300 give 200.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public StudentTempKeyboardBean(String tempKeyboardPath, int left, int top, int right, int bottom) {
        this.tempKeyboardPath = tempKeyboardPath;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public String getTempKeyboardPath() {
        return tempKeyboardPath;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

}
