/*
 * Mutable holder for a note picture: its url, its width and height, and an x/y offset, all as
 * ints. Each value has a getter and a setter and nothing is derived or checked, so any
 * combination, including zero size or a null url, can be stored.
 */
package com.xh.new_wenda.stu.bean;

/**
 * The picture of a note a question is asked on: its url, size and offset.
 */
public class NoteImageJsonBean {

    private String imgUrl;
    private int width;
    private int height;
    private int transX;
    private int transY;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public int getTransX() {
        return transX;
    }

    public void setTransX(int transX) {
        this.transX = transX;
    }

    public int getTransY() {
        return transY;
    }

    public void setTransY(int transY) {
        this.transY = transY;
    }
}
