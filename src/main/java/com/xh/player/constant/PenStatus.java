/*
 * Defines integer codes for drawing tools, such as the freehand pen, arrow, rubber, lines, shapes,
 * axes and compasses, and maps them onto the handwriting library's DrawType. Shape codes sit in 10
 * to 21, the two NO_PATH codes are 1000 and 1001, and the pen, arrow and rubber are 2, 3 and 7.
 */
package com.xh.player.constant;

import com.pelnotor.xh_handwriting.DrawType;

public class PenStatus {

    public static final int STATUS_NO_PATH_PEN = 1000;
    public static final int STATUS_NO_PATH_PEN_LINE = 1001;
    public static final int STATUS_LINE = 10;
    public static final int STATUS_TRIANGLE = 11;
    public static final int STATUS_RECTANGLE = 12;
    public static final int STATUS_TRAPEZIUM = 13;
    public static final int STATUS_OVAL = 14;
    public static final int STATUS_COORDINATE = 15;
    public static final int STATUS_NUMBER_AXIS = 16;
    public static final int STATUS_DASH_LINE = 17;
    public static final int STATUS_CIRCLE_CENTER = 18;
    public static final int STATUS_COMPASSES = 19;
    public static final int STATUS_CIRCLE = 20;
    public static final int STATUS_DASH = 21;

    public static final int STATUS_PEN = 2;
    public static final int STATUS_ARROW = 3;
    public static final int STATUS_RUBBER = 7;

    /**
     * 根据工具类型转换为绘制图形类型
     */
    public static DrawType convertToolTypeToDrawType(int toolType) {
        // Several codes share a type. 1001 draws as LINE like 10, 1000 draws as CURVE like 2, and
        // 18 and 20 both give CIRCLE_INCLUSIVE_CENTER. Note that 21 gives DASH while 17 gives
        // DASHLINE.
        switch (toolType) {
            case STATUS_LINE:
            case STATUS_NO_PATH_PEN_LINE:
                return DrawType.LINE;
            case STATUS_NO_PATH_PEN:
            case STATUS_PEN:
                return DrawType.CURVE;
            case STATUS_ARROW:
                return DrawType.ARROW;
            case STATUS_TRIANGLE:
                return DrawType.TRIANGLE;
            case STATUS_RECTANGLE:
                return DrawType.RECTANGLE;
            case STATUS_OVAL:
                return DrawType.OVAL;
            case STATUS_CIRCLE_CENTER:
            case STATUS_CIRCLE:
                return DrawType.CIRCLE_INCLUSIVE_CENTER;
            case STATUS_COMPASSES:
                return DrawType.ARC2;
            case STATUS_DASH:
                return DrawType.DASH;
            case STATUS_TRAPEZIUM:
                return DrawType.TRAPEZIUM;
            case STATUS_COORDINATE:
                return DrawType.COORDINATE;
            case STATUS_NUMBER_AXIS:
                return DrawType.NUMBER_AXIS;
            case STATUS_DASH_LINE:
                return DrawType.DASHLINE;
        }
        // Any code without a case, including STATUS_RUBBER, falls back to CURVE, so
        // convertToolTypeToDrawType(7) returns CURVE.
        return DrawType.CURVE;
    }

}
