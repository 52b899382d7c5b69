/*
 * Holds four integer sizes, the stuWidth/stuHeight and teaWidth/teaHeight pairs, which
 * CloudBeanAnswerBean stores as JSON text through GsonUtil.
 */
package com.xh.pdf.http.bean.shared;

/**
 * 对象扩展字段
 */
public class ExtendBean {
    /**
     * These fields are what GsonUtil turns into and reads from the JSON in CloudBeanAnswerBean's
     * extend field.
     */
    int stuWidth;
    int stuHeight;
    int teaWidth;
    int teaHeight;

    /**
     * Leaves all four sizes at zero; it lets the bean be built before its fields are filled.
     */
    public ExtendBean() {
    }

    public ExtendBean(int stuWidth, int stuHeight, int teaWidth, int teaHeight) {
        this.stuWidth = stuWidth;
        this.stuHeight = stuHeight;
        this.teaWidth = teaWidth;
        this.teaHeight = teaHeight;
    }

    public int getStuWidth() {
        return stuWidth;
    }

    public void setStuWidth(int stuWidth) {
        this.stuWidth = stuWidth;
    }

    public int getStuHeight() {
        return stuHeight;
    }

    public void setStuHeight(int stuHeight) {
        this.stuHeight = stuHeight;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }
}
