/*
 * Holds the current pen thickness and colour; HandwritingToolConfigUtil stores it as JSON per
 * scene, with Gson taking the keys from these field names.
 */
package com.xh.handwritingtool.bean;

/**
 * 【说明；记录当前手写工具的参数】
 * 笔的粗细、颜色
 */
public class HandWritingToolConfig {
    /**
     * Renaming a field changes its JSON key, so configs saved earlier would load with that field
     * left at 0.
     */
    private float penSize;//笔的大小
    private int penColor;//笔的颜色

    public HandWritingToolConfig(float penSize, int penColor) {
        this.penSize = penSize;
        this.penColor = penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    @Override
    public String toString() {
        return "HandWritingToolConfig{" +
                "penSize=" + penSize +
                ", penColor=" + penColor +
                '}';
    }
}
