/*
 * Int codes for the drawing tool or shape in use, and every value is distinct. Most of the codes
 * are public, but STATUS_NO_PATH_PEN and STATUS_NO_PATH_PEN_LINE are package-private and readable
 * only within com.xh.microrecord.constant.
 */
package com.xh.microrecord.constant;

public class PenStatus {

    /**
     * 箭头
     */
    public static final int STATUS_ARROW = 3;
    /**
     * 圆
     */
    public static final int STATUS_CIRCLE = 20;

    public static final int STATUS_COMPASSES = 19;

    /**
     * 坐标
     */
    public static final int STATUS_COORDINATE = 15;

    /**
     * 笔
     */
    public static final int STATUS_PEN = 2;

    /**
     * Package-private and placed at 1000 or above, apart from the public codes, which all lie
     * between 2 and 21.
     */
    static final int STATUS_NO_PATH_PEN = 1000;


    public static final int STATUS_DASH = 21;
    /**
     * 虚线
     */
    public static final int STATUS_DASH_LINE = 17;

    /**
     * 数轴
     */
    public static final int STATUS_NUMBER_AXIS = 16;

    /**
     * 橡皮
     */
    public static final int STATUS_RUBBER = 7;

    /**
     * 椭圆
     */
    public static final int STATUS_OVAL = 14;

    /**
     * 三角尺
     */
    public static final int STATUS_TRIANGLE = 11;

    /**
     * 矩形
     */
    public static final int STATUS_RECTANGLE = 12;

    /**
     * 直线
     */
    public static final int STATUS_LINE = 10;
    /**
     * 梯形
     */
    public static final int STATUS_TRAPEZIUM = 13;

    /**
     * 圆心
     */
    public static final int STATUS_CIRCLE_CENTER = 18;
    static final int STATUS_NO_PATH_PEN_LINE = 1001;

}
