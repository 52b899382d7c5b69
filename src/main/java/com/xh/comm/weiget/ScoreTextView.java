/*
 * A text view whose score is read back from its own displayed text, not from a stored tag.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One score button of a score bar: the score is the number it shows.
 */
public class ScoreTextView extends AppCompatTextView {

    public ScoreTextView(Context context) {
        super(context);
    }

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The score shown, or -1 when the text holds no number.
     */
    public int getScoreTag() {
        // Every non-digit is stripped, so "8分" gives 8 and "-3" gives 3. Digits separated by other
        // text join up, so "1 of 5" gives 15.
        String digits = String.valueOf(getText()).replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return -1;
        }
        try {
            // A digit run too long for an int, such as eleven digits, throws here and falls back
            // to -1.
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
