/*
 * Checks the new-version flag in two places: once at construction, to apply the typeface, paint
 * flags and font padding, and on every setTextSize call, to turn the size into pixels itself.
 */
package com.xh.xhcore.common.adaptation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text sizes set in code are design units when the new version is on (see
 * {@link TextViewAdaptationUtil}).
 */
public class AdaptationTextView extends AppCompatTextView {

    public AdaptationTextView(Context context) {
        this(context, null);
    }

    public AdaptationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AdaptationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            TextViewAdaptationUtil.doTextViewAdaptation(this);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // At density 2, setTextSize(COMPLEX_UNIT_SP, 24) sets 48 px whatever the font scale;
            // the one-argument setTextSize of TextView lands here too, because it passes the sp
            // unit.
            super.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, TextViewAdaptationUtil.transformTextSizeToPx(unit, size));
        } else {
            super.setTextSize(unit, size);
        }
    }
}
