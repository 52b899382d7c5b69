/*
 * A text view for timer digits that centres its text and turns on tabular figures, so every digit
 * takes the same width.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A digit of a timer: centred, with digits of equal width so the time does not jump as it counts.
 */
public class TimerTextView extends AppCompatTextView {

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // "tnum" is the OpenType feature for tabular figures; a font without it shows its normal
        // digits.
        setFontFeatureSettings("tnum");
    }
}
