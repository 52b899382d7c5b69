/*
 * A mutable holder of recording state that ActionBuilder reads on every obtain call: pen status,
 * color and size, scroll offsets, current page, record time, rubber size, amplitude and axis unit.
 * Its accessors are plain and do no range checks, so whatever a setter receives is copied into
 * later actions. reset clears only the page index and record time, and every other field keeps its
 * last value.
 */
package com.xh.microrecord.model;

import com.xh.microrecord.utils.ColorUtil;

/**
 * 处理相关状态参数
 */
public class RecordStatusParams {
    private static final String TAG = "RecordStatusParams";
    private static final int STANDARD_PEN_SIZE = 2;
    /**
     * This is the initial value of axisUnit, which can be changed later through setAxisUnit.
     */
    public static final int DEFAULT_AXIS_UNIT = 50;
    /**
     * 手写参数
     **/
    // 画笔状态
    private int penStatus = 2;
    // 画笔颜色
    private int penColor = ColorUtil.BLUE;
    // 画笔大小
    private float penSize = 2;
    // 横向滚动距离
    private int scrollX;
    // 纵向滚动距离
    private int scrollY;
    // 當前頁面編號
    private int currentPageIndex = 0;
    // 记录时间
    private long currentRecordTime = 0;
    // 橡皮大小
    private int rubberSize = 20;
    // 幅度
    private int amplitude;
    // 坐标膨胀量
    private int axisUnit = DEFAULT_AXIS_UNIT;


    /**
     * 获取手写   笔画状态
     *
     * @return
     */
    public int getPenStatus() {
        // The default is 2 until setPenStatus is called, and it is copied into pen and geometry
        // actions.
        return penStatus;
    }

    public void setPenStatus(int penStatus) {
        this.penStatus = penStatus;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public long getCurrentRecordTime() {
        // Every action built by ActionBuilder is stamped with this value. It stays at 0 until a
        // caller advances it, so actions built before that all share time 0.
        return currentRecordTime;
    }

    public void setCurrentRecordTime(long currentRecordTime) {
        this.currentRecordTime = currentRecordTime;
    }

    public int getRubberSize() {
        return rubberSize;
    }

    public void setRubberSize(int rubberSize) {
        this.rubberSize = rubberSize;
    }

    public int getAxisUnit() {
        return axisUnit;
    }

    public void setAxisUnit(int axisUnit) {
        this.axisUnit = axisUnit;
    }

    /**
     * 重置 录制状态参数
     */
    public void reset() {
        // Pen settings, scroll offsets, rubber size, amplitude and axis unit survive a reset.
        setCurrentPageIndex(0);
        setCurrentRecordTime(0);

    }

    public void setAmplitude(int amplitude) {
        // Amplitude is stored here, but ActionBuilder never reads it.
        this.amplitude = amplitude;
    }

    public int getAmplitude() {
        return amplitude;
    }
}
