/*
 * Maps stored integer codes to the four initial pen thicknesses and back.
 */
package com.xh.handwritingtool.bean;

/**
 * 初始化画笔——大小类型
 */
public enum InitialPenSize {
    FINE(0),
    NORMAL(1),
    THICK(2),
    SUPER_THICK(3),
    ;

    private int code;

    InitialPenSize(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Linear search by code; an unmatched code such as 4 falls back to NORMAL, never null.
     */
    public static InitialPenSize toPenInitialSize(int code) {
        for (InitialPenSize i : InitialPenSize.values()) {
            if (i.getCode() == code) {
                return i;
            }
        }
        return NORMAL;
    }
}
