/*
 * Lists the stroke kinds with fixed integer codes that are written to and read back from stroke
 * text.
 */
package com.pelnotor.xh_handwriting;

/**
 * What a stroke draws: a free curve, a straight or dashed line, an arrow, or a geometry shape.
 * The code is what the stroke text stores as the first field of a path
 * ("type#color#penSize#points#range"), so {@link #toDrawType(int)} must map it back.
 */
public enum DrawType {
    CURVE(0),
    LINE(1),
    DASHLINE(2),
    ARROW(3),
    TRIANGLE(4),
    RECTANGLE(5),
    TRAPEZIUM(6),
    OVAL(7),
    CIRCLE(8),
    CIRCLE_INCLUSIVE_CENTER(9),
    COORDINATE(10),
    NUMBER_AXIS(11),
    ARC(12),
    ARC2(13),
    DASH(14);

    private final int code;

    DrawType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code draws as a free curve.
     */
    public static DrawType toDrawType(int code) {
        // Matched on the stored code, not the ordinal, so the order of the constants does not
        // matter; e.g. 8 gives CIRCLE and 99 gives CURVE.
        for (DrawType drawType : values()) {
            if (drawType.code == code) {
                return drawType;
            }
        }
        return CURVE;
    }
}
