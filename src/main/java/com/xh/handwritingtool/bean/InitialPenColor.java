/*
 * Maps stored integer codes to the nine initial pen colours and back.
 */
package com.xh.handwritingtool.bean;

/**
 * 初始化画笔——颜色类型
 */
public enum InitialPenColor {
    BLACK(0),
    GRAY(1),
    DARK_BLUE(2),
    LIGHT_BLUE(3),
    DARK_GREEN(4),
    LIGHT_GREEN(5),
    ORANGE(6),
    WHITE(7),
    RED(8),
    ;

    private int code;

    InitialPenColor(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Scans every constant for a matching code; an unknown code such as 9 or -1 yields LIGHT_BLUE,
     * never null.
     */
    public static InitialPenColor toPenInitialColor(int code) {
        for (InitialPenColor i : InitialPenColor.values()) {
            if (i.getCode() == code) {
                return i;
            }
        }
        return LIGHT_BLUE;
    }
}
