/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a y axis: its grid lines, labels, axis line and zero line. */
public class YAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;
    protected YAxis mYAxis;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mZeroLinePaint;
    protected Path mRenderGridLinesPath = new Path();
    private final RectF mGridClippingRect = new RectF();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mZeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mZeroLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /** The content rectangle widened by the grid line width, for clipping the grid. */
    protected RectF getGridClippingRect() {
        mGridClippingRect.set(mViewPortHandler.getContentRect());
        mGridClippingRect.inset(0f, -mYAxis.getGridLineWidth());
        return mGridClippingRect;
    }

    /** The pixel positions of the label values, as x, y pairs. */
    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntries.length * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = mYAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            int clipRestoreCount = c.save();
            c.clipRect(getGridClippingRect());
            float[] positions = getTransformedPositions();
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();
            for (int i = 0; i < positions.length; i += 2) {
                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                gridLinePath.reset();
            }
            c.restoreToCount(clipRestoreCount);
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    /** The grid line at positions[i + 1], across the content. */
    protected Path linePath(Path p, int i, float[] positions) {
        p.moveTo(mViewPortHandler.offsetLeft(), positions[i + 1]);
        p.lineTo(mViewPortHandler.contentRight(), positions[i + 1]);
        return p;
    }

    /** A line at value 0. */
    protected void drawZeroLine(Canvas c) {
        float[] pts = {0f, 0f};
        mTrans.pointValuesToPixel(pts);
        // This uses the grid colour and width, while the library uses the axis's zero line colour
        // and width.
        mZeroLinePaint.setColor(mYAxis.getGridColor());
        mZeroLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());
        c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mZeroLinePaint);
    }

    /** Labels beside the content, outside it: left of a left axis, right of a right one. */
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // The offset is a fixed 5 dp and labels always sit outside the content, while the library
        // uses the axis's x offset and label position.
        float xOffset = Utils.convertDpToPixel(5f);
        float x = left ? mViewPortHandler.contentLeft() - xOffset : mViewPortHandler.contentRight() + xOffset;
        float[] positions = getTransformedPositions();
        float centre = -(mAxisLabelPaint.ascent() + mAxisLabelPaint.descent()) / 2f;
        for (int i = 0; i < positions.length; i += 2) {
            String label = mYAxis.getValueFormatter().getFormattedValue(mYAxis.mEntries[i / 2]);
            if (label != null) {
                c.drawText(label, x, positions[i + 1] + centre, mAxisLabelPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(1f);
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
