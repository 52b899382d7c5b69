/*
 * Each method reads the view's current paint, so results follow whatever text size and typeface
 * are set at call time; null text is measured as empty.
 */
package com.xh.xhcore.common.adaptation;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Measurements of a text view's text.
 */
public class TextViewMeasureUtil {

    /** Height of one line of the view's font, in pixels. */
    public static float getFontHeight(TextView textView) {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        // ascent is negative, so with ascent -20 and descent 6 the height is 26; leading between
        // lines is not included.
        return metrics.descent - metrics.ascent;
    }

    /** Width of the text on one line, in pixels. */
    public static float getWidthMethod1(TextView textView, String text) {
        return textView.getPaint().measureText(text == null ? "" : text);
    }

    /** Height of the text laid out in the view's width, in pixels. */
    public static int getTextViewHeight(TextView textView, String text) {
        // Before the view is laid out, getWidth is 0, and max keeps the wrap width from going
        // negative; for example, width 300 with paddings 20 and 20 wraps at 260.
        int width = Math.max(0, textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());
        StaticLayout layout = StaticLayout.Builder
                .obtain(text == null ? "" : text, 0, text == null ? 0 : text.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        return layout.getHeight() + textView.getPaddingTop() + textView.getPaddingBottom();
    }
}
