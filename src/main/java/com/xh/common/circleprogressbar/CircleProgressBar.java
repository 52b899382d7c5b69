/*
 * A custom view that draws a full track ring, then a round-capped progress arc over it, and
 * optionally centred text. Each setter stores its value and invalidates, so onDraw always reads
 * the latest max, progress, formatter and text flag. Sizes are given in dp and turned into pixels
 * once, with the screen density, in the constructor.
 */
package com.xh.common.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress / max; with center text on, the
 * formatter's text (default "progress%") is drawn in the middle.
 */
public class CircleProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private boolean centerText;
    /**
     * The default formatter gives an integer percent: progress 37 of max 120 gives 3700 / 120 =
     * 30, so "30%". A max of 0 or below gives "0%" instead of dividing by zero. It does not clamp,
     * so progress 150 of 100 shows "150%".
     */
    private ProgressFormatter progressFormatter = (progress, max) -> (max <= 0 ? 0 : progress * 100 / max) + "%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density converts dp to px; for example, the 4 dp stroke is 12 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(4 * density);
        backgroundPaint.setColor(Color.parseColor("#E6E6E6"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        // Only the progress arc has round caps, because the track is a closed ring and has no
        // ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3A8DFF"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public int getMax() {
        return max;
    }

    /**
     * There is no check on max; zero or negative makes onDraw use a sweep of 0 and the default
     * text show "0%".
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
        invalidate();
    }

    /**
     * Whether the formatter's text is drawn in the middle.
     */
    public void setSetCenterProText(boolean centerText) {
        this.centerText = centerText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is inset by half the stroke because a stroke is centred on its path; without
        // the inset, the ring's outer half would be clipped at the view edge.
        float inset = progressPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(rect, 0, 360, false, backgroundPaint);
        // Progress is clamped to max, so the arc never exceeds a full circle; for example,
        // progress 30 of 120 sweeps 90 degrees. Negative progress is not clamped and gives a
        // negative sweep.
        float sweep = max <= 0 ? 0 : 360f * Math.min(progress, max) / max;
        // The arc starts at -90 degrees, which in canvas angles is 12 o'clock, and a positive
        // sweep goes clockwise.
        canvas.drawArc(rect, -90, sweep, false, progressPaint);
        if (centerText && progressFormatter != null) {
            CharSequence text = progressFormatter.format(progress, max);
            if (text != null) {
                // Ascent is negative and descent positive, so subtracting their average from the
                // centre puts the text's vertical middle, not its baseline, on centerY.
                float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text.toString(), rect.centerX(), y, textPaint);
            }
        }
    }

    /**
     * The center text for a progress.
     */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }
}
