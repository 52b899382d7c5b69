/*
 * Wraps an edit field whose text metrics depend on a mode flag: when
 * TextViewAdaptationUtil.isNoteCreatedNewVersion() is true, padding, text size, line spacing,
 * typeface and paint flags are converted by that utility. Otherwise the padding, text size and
 * line spacing setters ignore their arguments and apply the values stored in
 * oldVersionTextViewMetricModel, while typeface and paint flags pass straight through. In the
 * first mode the measure pass may add one adaptation-ratio step to the line spacing, once per text
 * size, tracked by hasFixedLineSpacingAccordingToFontHeight. Each draw also queues text
 * measurement on one background thread.
 */
package com.xh.comm.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.adaptation.TextViewMeasureUtil;
import com.xh.xhcore.common.adaptation.model.TextViewMetricModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


@SuppressLint("AppCompatCustomView")
@SuppressWarnings("all")
public class MixedEditText extends NullMenuEditText {
    /**
     * Fixed at true, so every onDraw queues the measurement task.
     */
    private final boolean isDebugMode = true;
    /**
     * Static, so one worker thread serves every instance and runs their tasks one at a time in
     * submission order.
     */
    private static ExecutorService debugLogExecutorService = Executors.newSingleThreadExecutor();
    private TextViewMetricModel oldVersionTextViewMetricModel = new TextViewMetricModel();
    /**
     * Set once onMeasure has added the font-height spacing step; setTextSize clears it in
     * new-version mode so the next measure re-checks the new font height.
     */
    private boolean hasFixedLineSpacingAccordingToFontHeight = false;

    public MixedEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public MixedEditText(Context context) {
        this(context, null);
    }

    public MixedEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Adaptation runs only in new-version mode; old-version values arrive later through the
        // overridden setters reading the model.
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            TextViewAdaptationUtil.doTextViewAdaptation(this);
        }
    }

    /**
     * Only stores the model and returns this for chaining; values already applied stay as they are
     * until a setter is called again.
     */
    public MixedEditText setOldVersionTextViewMetricModel(TextViewMetricModel oldVersionTextViewMetricModel) {
        this.oldVersionTextViewMetricModel = oldVersionTextViewMetricModel;
        return this;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            super.setPadding(
                    TextViewAdaptationUtil.getPadding(left),
                    TextViewAdaptationUtil.getPadding(top),
                    TextViewAdaptationUtil.getPadding(right),
                    TextViewAdaptationUtil.getPadding(bottom));
        } else {
            // The caller's left, top, right and bottom are ignored here; the model's padding is
            // applied instead.
            super.setPadding(
                    oldVersionTextViewMetricModel.getPaddingLeft(),
                    oldVersionTextViewMetricModel.getPaddingTop(),
                    oldVersionTextViewMetricModel.getPaddingRight(),
                    oldVersionTextViewMetricModel.getPaddingBottom());
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // Whatever unit the caller passes, the utility converts the size to pixels and it is
            // applied as pixels.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextViewAdaptationUtil.transformTextSizeToPx(unit, size));
            this.hasFixedLineSpacingAccordingToFontHeight = false;
        } else {
            // Both unit and size are ignored; the model's text size is applied as pixels.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldVersionTextViewMetricModel.getTextSize());
        }
    }


    @Override
    public void setLineSpacing(float add, float mult) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // The multiplier is forced to 1.0, so only the converted additive spacing affects line
            // height.
            super.setLineSpacing(TextViewAdaptationUtil.getLineSpacingAdd(add), 1.0f);
        } else {
            super.setLineSpacing(oldVersionTextViewMetricModel.getLineSpacingAdd(), oldVersionTextViewMetricModel.getLineSpacingMult());
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()
                && !this.hasFixedLineSpacingAccordingToFontHeight
                && isFontHeightOddOnBaseDevice()) {
            // Calls super directly so the added step skips this class's setLineSpacing conversion;
            // with ratio 2 and an extra of 10 px the extra becomes 12 px, and the multiplier is
            // kept.
            super.setLineSpacing(getLineSpacingExtra() + TextViewAdaptationUtil.getAdaptationRadio() * 1f, getLineSpacingMultiplier());
            this.hasFixedLineSpacingAccordingToFontHeight = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * True when the font height divided by the adaptation ratio is fractional or an odd whole
     * number. With ratio 2, height 30 gives 15 (odd, true), 28 gives 14 (false), 29 gives 14.5
     * (true).
     */
    private boolean isFontHeightOddOnBaseDevice() {
        float fontHeight = TextViewMeasureUtil.getFontHeight(this);
        float remainder = fontHeight / TextViewAdaptationUtil.getAdaptationRadio();
        return (remainder != (int) remainder) || (remainder % 2 == 1.0f);
    }


    @Override
    public void setTypeface(@Nullable Typeface tf) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // The caller's typeface is discarded in favour of the utility's typeface.
            super.setTypeface(TextViewAdaptationUtil.getFullTypeface());
        } else {
            super.setTypeface(tf);
        }
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // Both the typeface and the style argument are discarded here.
            super.setTypeface(TextViewAdaptationUtil.getFullTypeface());
        } else {
            super.setTypeface(tf, style);
        }
    }

    @Override
    public void setPaintFlags(int flags) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // Flags go through the utility before reaching the paint.
            super.setPaintFlags(TextViewAdaptationUtil.getAdaptationPaintFlags(flags));
        } else {
            super.setPaintFlags(flags);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDebugMode) {
            return;
        }
        // Any throwable from reading the text or submitting the task is printed, so the draw
        // itself completes.
        try {
            // getText() is copied on the UI thread before the work is handed to the executor.
            final String text = getText().toString();
            // The measurement return values are not used; the calls run off the UI thread against
            // this view and the copied text.
            debugLogExecutorService.execute(() -> {
                TextViewMeasureUtil.getWidthMethod1(MixedEditText.this, text);
                TextViewMeasureUtil.getTextViewHeight(MixedEditText.this, text);
            });
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
