/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis: its grid lines, labels, axis line and limit lines. */
public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;
    protected XAxis mXAxis;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mLimitLinePaint;
    private final Path mGridLinePath = new Path();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /** The pixel x of each label value. */
    private float[] entryPositions() {
        float[] positions = new float[mXAxis.mEntries.length * 2];
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            positions[i * 2] = mXAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        // No clipping is done here, unlike the library, which clips the grid to the content.
        float[] positions = entryPositions();
        mGridLinePath.reset();
        for (int i = 0; i < positions.length; i += 2) {
            drawGridLine(c, positions[i], positions[i + 1], mGridLinePath);
        }
    }

    /** One grid line at pixel x: by default across the whole content height. */
    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom());
        gridLinePath.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(gridLinePath, mGridPaint);
        gridLinePath.reset();
    }

    /** The labels, below the content (position BOTTOM) or above it (TOP). */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        // This is a fixed 5 dp, while the library uses the axis's y offset.
        float yOffset = Utils.convertDpToPixel(5f);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        // Only TOP goes above the content here; the library also handles the inside and both-sided
        // positions.
        float baseline = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() - yOffset - fm.bottom
                : mViewPortHandler.contentBottom() + yOffset - fm.top;
        float[] positions = entryPositions();
        for (int i = 0; i < positions.length; i += 2) {
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2]);
            if (label != null) {
                c.drawText(label, positions[i], baseline, mAxisLabelPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        // Unlike the library, this ignores whether the axis line is enabled and what width it has
        // set, and always draws it 1 px wide.
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(1f);
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    /** Each limit line from the top to the bottom of the content, at its x. */
    public void renderLimitLines(Canvas c) {
        float[] pts = new float[2];
        // Every limit line is drawn, enabled or not, and without labels, unlike the library.
        for (LimitLine line : mXAxis.getLimitLines()) {
            pts[0] = line.getLimit();
            pts[1] = 0;
            mTrans.pointValuesToPixel(pts);
            mLimitLinePaint.setColor(line.getLineColor());
            mLimitLinePaint.setStrokeWidth(line.getLineWidth());
            c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mLimitLinePaint);
        }
    }
}
