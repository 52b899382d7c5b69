/*
 * Paints the cursor as a rectangle filled with the given colour, takes its width from the
 * intrinsic width and clamps its height in setBounds.
 */
package com.xh.stu.weiget;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * The text cursor of an input box with wide line spacing: a bar of a fixed width and height from
 * the top of its line, instead of one as tall as the line with its spacing.
 */
public class LineSpaceCursorDrawable extends ShapeDrawable {

    private final int mHeight;

    public LineSpaceCursorDrawable(int color, int width, int height) {
        super(new RectShape());
        mHeight = height;
        setIntrinsicWidth(width);
        getPaint().setColor(color);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Keeps the given top and replaces the bottom, so with top 40 and height 30 the bar spans
        // 40 to 70 however tall the line is.
        super.setBounds(left, top, right, top + mHeight);
    }
}
