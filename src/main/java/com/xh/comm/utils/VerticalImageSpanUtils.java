/*
 * Builds a SpannableString with a VerticalImageSpan over one character, the first or the last.
 * setSpannableImage loads the drawable, sets its bounds to its own size and places the span.
 */
package com.xh.comm.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;

/**
 * Class-state marks in front of or after a classroom title.
 */
public class VerticalImageSpanUtils {

    /**
     * The mark takes the place of the first character (the text starts with a space for it).
     */
    public static SpannableString setUpClassSpannableImage(String text, int drawableResId) {
        return setSpannableImage(text, drawableResId, 0);
    }

    /**
     * The mark takes the place of the last character (the text ends with a space for it).
     */
    public static SpannableString setAutoUpClassSpannableImage(String text, int drawableResId) {
        // For an empty text this index is -1, but setSpannableImage returns before using it.
        return setSpannableImage(text, drawableResId, text.length() - 1);
    }

    private static SpannableString setSpannableImage(String text, int drawableResId, int index) {
        SpannableString spannableString = new SpannableString(text);
        if (text.isEmpty()) {
            return spannableString;
        }
        Drawable drawable = ContextCompat.getDrawable(com.xh.common.util.Utils.getContext(), drawableResId);
        // A null drawable gives back the text without a mark.
        if (drawable == null) {
            return spannableString;
        }
        // The bounds must be set before the span is measured, since VerticalImageSpan reads its
        // size and position from them.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The span covers one character, which the image replaces on screen; EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge outside the span.
        spannableString.setSpan(new VerticalImageSpan(drawable), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
