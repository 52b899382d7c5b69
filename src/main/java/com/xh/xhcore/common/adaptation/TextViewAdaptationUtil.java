/*
 * Provides the static helpers behind the adapted text views: every conversion multiplies by the
 * display density read from XhBaseApplication.mContext, so that context must be set before any
 * helper runs. The version flag is global and is read on each call, so switching it affects later
 * conversions and newly built views only.
 */
package com.xh.xhcore.common.adaptation;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * Text that looks the same on every screen. The texts (notes, answers) are laid out on the base
 * device, where one design unit is one pixel; here one design unit is
 * {@link #getAdaptationRadio()} pixels, the app's adapted density. With the new version on
 * ({@link #setIsNewVersion}), the text views turn design units into pixels with that ratio,
 * ignore the system font scale, use the full typeface and sub-pixel glyph positions.
 */
public class TextViewAdaptationUtil {
    /**
     * volatile, so a flag set on one thread is seen by reads on other threads.
     */
    private static volatile boolean sIsNewVersion;

    public static void setIsNewVersion(boolean isNewVersion) {
        sIsNewVersion = isNewVersion;
    }

    public static boolean isNoteCreatedNewVersion() {
        return sIsNewVersion;
    }

    /** Pixels per design unit. */
    public static float getAdaptationRadio() {
        return XhBaseApplication.mContext.getResources().getDisplayMetrics().density;
    }

    /** Design units to pixels, unrounded. */
    public static float dpSpToPxForcePrecision(float value) {
        return value * getAdaptationRadio();
    }

    /** A padding in design units, in pixels. */
    public static int getPadding(int padding) {
        // Rounds to the nearest pixel, with halves going up: at density 1.5, getPadding(5) is 7.5
        // and becomes 8, while getPadding(20) is exactly 30.
        return Math.round(padding * getAdaptationRadio());
    }

    /** An extra line spacing in design units, in pixels. */
    public static float getLineSpacingAdd(float add) {
        return add * getAdaptationRadio();
    }

    /** A text size in pixels: dp and sp count as design units (no font scale), px stay. */
    public static float transformTextSizeToPx(int unit, float size) {
        // Pixel sizes pass through untouched, and dp and sp both use density only: at density 3, a
        // 16 sp size is 48 px even with a larger system font. Other units such as pt or mm go
        // through TypedValue.applyDimension.
        if (unit == TypedValue.COMPLEX_UNIT_PX) {
            return size;
        }
        if (unit == TypedValue.COMPLEX_UNIT_DIP || unit == TypedValue.COMPLEX_UNIT_SP) {
            return dpSpToPxForcePrecision(size);
        }
        return TypedValue.applyDimension(unit, size, XhBaseApplication.mContext.getResources().getDisplayMetrics());
    }

    public static Typeface getFullTypeface() {
        return Typeface.DEFAULT;
    }

    /** The paint flags with sub-pixel glyph positions, so widths scale with the text size. */
    public static int getAdaptationPaintFlags(int flags) {
        // ORs the new flags in, so flags already set on the paint are kept.
        return flags | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG;
    }

    /** Side space kept around an adapted text (none). */
    public static int getRedundantSpaceLeft() {
        return 0;
    }

    public static int getRedundantSpaceRight() {
        return 0;
    }

    /** Applies the typeface, paint flags and font padding of the new version to a text view. */
    public static void doTextViewAdaptation(TextView textView) {
        textView.setIncludeFontPadding(false);
        textView.setTypeface(getFullTypeface());
        textView.setPaintFlags(getAdaptationPaintFlags(textView.getPaintFlags()));
    }
}
