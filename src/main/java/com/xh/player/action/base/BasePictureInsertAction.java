/*
 * Records an inserted picture by its file path and its placement as left, top, width and height;
 * the PDF insert subclass derives the right and bottom edges from these when serializing.
 */
package com.xh.player.action.base;

/**
 * @describe 图片插入操作
 */

public class BasePictureInsertAction extends BaseAction {

    /**
     * Full file path; the serializers in this package write only the part from the last separator
     * onward.
     */
    private String picPath;
    private float picLeft;
    private float picTop;
    private float picWidth;
    private float picHeight;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public float getPicLeft() {
        return picLeft;
    }

    public void setPicLeft(float picLeft) {
        this.picLeft = picLeft;
    }

    public float getPicTop() {
        return picTop;
    }

    public void setPicTop(float picTop) {
        this.picTop = picTop;
    }

    public float getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(float picWidth) {
        this.picWidth = picWidth;
    }

    public float getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(float picHeight) {
        this.picHeight = picHeight;
    }
}
