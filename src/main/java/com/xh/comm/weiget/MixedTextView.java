/*
 * An AppCompatTextView that applies TextViewAdaptationUtil's adaptation when
 * isNoteCreatedNewVersion() is true, and that can draw a rule under every laid-out line. Setting a
 * rule colour from a colour resource turns the rules on; until then onDraw draws only the text.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

/**
 * A text view styled like the answers it shows (new or old text adaptation, as
 * {@link com.xh.simple.comm.weiget.MixedEditText}), with an optional line under each line of text.
 */
public class MixedTextView extends AppCompatTextView {

    private final Paint mUnderLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHasUnderLine;

    public MixedTextView(Context context) {
        this(context, null);
    }

    public MixedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUnderLinePaint.setStyle(Paint.Style.STROKE);
        // A 1-pixel stroke, anti-aliased through the paint's flag.
        mUnderLinePaint.setStrokeWidth(1);
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            TextViewAdaptationUtil.doTextViewAdaptation(this);
        }
    }

    public void setUnderLineColor(@ColorRes int colorResId) {
        mUnderLinePaint.setColor(Utils.getColor(colorResId));
        // Setting a colour is what turns the rules on; invalidate redraws the view with them.
        mHasUnderLine = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (mHasUnderLine && layout != null) {
            int left = getPaddingLeft();
            int right = getWidth() - getPaddingRight();
            for (int i = 0; i < layout.getLineCount(); i++) {
                // Each rule sits at the line's bottom less half the extra spacing: a top padding
                // of 8, a line bottom of 40 and a spacing extra of 6 give y = 45.
                float y = getPaddingTop() + layout.getLineBottom(i) - getLineSpacingExtra() / 2;
                canvas.drawLine(left, y, right, y, mUnderLinePaint);
            }
        }
        // The rules are drawn before super.onDraw, so the text is painted over them.
        super.onDraw(canvas);
    }
}
