/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart of bars and lines over one x axis and two y axes, drawn in the draw order. Bars are
 * stacked by segment; lines may be filled below with a drawable and carry icons at their points.
 * The description, the legend, value texts and touch (scaling, highlighting) are not provided by
 * this stand-in: the callers turn them off.
 */
public class CombinedChart extends View {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private XAxisRenderer mXAxisRenderer;
    private YAxisRenderer mAxisRendererLeft;
    private final YAxisRenderer mAxisRendererRight;
    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private CombinedData mData;
    private float mExtraBottomOffset;
    private int mMaxVisibleCount = 100;
    /**
     * On by default here; in the library the grid background is off until it is turned on.
     */
    private boolean mDrawGridBackground = true;
    /**
     * This flag is stored but never read, so no bar shadows are drawn. The library draws a shadow
     * behind each bar when it is on.
     */
    private boolean mDrawBarShadow;
    private boolean mHighlightFullBarEnabled;
    private boolean mScaleEnabled = true;

    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    // ---------------------------------------------------------------- settings

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRendererLeftYAxis(YAxisRenderer rendererLeftYAxis) {
        mAxisRendererLeft = rendererLeftYAxis;
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** In pixels. */
    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public CombinedData getData() {
        return mData;
    }

    public void setData(CombinedData data) {
        mData = data;
        invalidate();
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        prepare();
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        if (mXAxis.isDrawGridLinesBehindDataEnabled()) {
            mXAxisRenderer.renderGridLines(canvas);
        }
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);

        int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        // Only bar and line data are drawn here. The library also draws bubble, candle and scatter
        // data at their place in the order.
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && mData.getBarData() != null) {
                drawBars(canvas, mData.getBarData());
            } else if (order == DrawOrder.LINE && mData.getLineData() != null) {
                drawLines(canvas, mData.getLineData());
            }
        }
        canvas.restoreToCount(clipRestoreCount);

        if (!mXAxis.isDrawGridLinesBehindDataEnabled()) {
            mXAxisRenderer.renderGridLines(canvas);
        }
        // Only the x axis limit lines are drawn here. The library also draws the limit lines of
        // both y axes.
        mXAxisRenderer.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawIcons(canvas);
    }

    /** Axis ranges from the data (where not set by hand), the content rectangle, the transformers. */
    private void prepare() {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        BarData barData = mData.getBarData();
        if (barData != null) {
            float half = barData.getBarWidth() / 2f;
            for (IBarDataSet set : barData.getDataSets()) {
                if (set.getEntryCount() == 0) {
                    continue;
                }
                xMin = Math.min(xMin, set.getXMin() - half);
                xMax = Math.max(xMax, set.getXMax() + half);
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
            }
        }
        LineData lineData = mData.getLineData();
        if (lineData != null) {
            for (ILineDataSet set : lineData.getDataSets()) {
                if (set.getEntryCount() == 0) {
                    continue;
                }
                xMin = Math.min(xMin, set.getXMin());
                xMax = Math.max(xMax, set.getXMax());
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        }
        if (yMin > yMax) {
            yMin = 0;
            yMax = 1;
        }
        mXAxis.calculate(xMin, xMax);
        // Both y axes get the same range, taken from all sets. The library gives each axis the
        // range of only the sets that depend on it.
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);

        float minOffset = Utils.convertDpToPixel(15f);
        float offsetBottom = minOffset + mExtraBottomOffset;
        float offsetTop = minOffset;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mRenderPaint.setTextSize(mXAxis.getTextSize());
            Paint.FontMetrics fm = mRenderPaint.getFontMetrics();
            float labelHeight = fm.bottom - fm.top + Utils.convertDpToPixel(5f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                offsetTop += labelHeight;
            } else {
                offsetBottom += labelHeight;
            }
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(minOffset + labelWidth(mAxisLeft), offsetTop,
                minOffset + labelWidth(mAxisRight), offsetBottom);

        float deltaX = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), deltaX,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), deltaX,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());
        mXAxis.computeEntries();
        mAxisLeft.computeEntries();
        mAxisRight.computeEntries();
    }

    /** The room the labels of a y axis take beside the content. */
    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0;
        }
        mRenderPaint.setTextSize(axis.getTextSize());
        float width = 0;
        axis.computeEntries();
        for (float value : axis.mEntries) {
            String label = axis.getValueFormatter().getFormattedValue(value);
            width = Math.max(width, label == null ? 0 : mRenderPaint.measureText(label));
        }
        return width + Utils.convertDpToPixel(5f);
    }

    private void drawBars(Canvas canvas, BarData barData) {
        float half = barData.getBarWidth() / 2f;
        float[] pts = new float[4];
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : barData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float bottom = 0f;
                for (int j = 0; j < vals.length; j++) {
                    // Each segment starts where the last one ended, whatever its sign. The library
                    // stacks negative segments down from zero and positive ones up from zero.
                    float top = bottom + vals[j];
                    pts[0] = e.getX() - half;
                    pts[1] = top;
                    pts[2] = e.getX() + half;
                    pts[3] = bottom;
                    // Every bar is placed by the left axis, whatever axis its set depends on. The
                    // library uses the transformer of the set's own axis.
                    mLeftAxisTransformer.pointValuesToPixel(pts);
                    mRenderPaint.setColor(set.getColor(j));
                    mRect.set(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
                    canvas.drawRect(mRect, mRenderPaint);
                    bottom = top;
                }
            }
        }
    }

    private void drawLines(Canvas canvas, LineData lineData) {
        float[] pt = new float[2];
        for (ILineDataSet set : lineData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            mPath.reset();
            float firstX = 0;
            float lastX = 0;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                pt[0] = e.getX();
                pt[1] = e.getY();
                // As with bars, the left axis places every line, whatever axis its set depends on.
                mLeftAxisTransformer.pointValuesToPixel(pt);
                if (i == 0) {
                    mPath.moveTo(pt[0], pt[1]);
                    firstX = pt[0];
                } else {
                    mPath.lineTo(pt[0], pt[1]);
                }
                lastX = pt[0];
            }
            if (set.isDrawFilledEnabled() && count > 1) {
                // The fill reaches down to the axis minimum (the content bottom).
                Path fill = new Path(mPath);
                // The library's default fill instead stops at zero when the set has values on both
                // sides of it.
                fill.lineTo(lastX, mViewPortHandler.contentBottom());
                fill.lineTo(firstX, mViewPortHandler.contentBottom());
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    drawable.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getColor());
                    mRenderPaint.setAlpha(85);
                    canvas.drawPath(fill, mRenderPaint);
                    mRenderPaint.setAlpha(255);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(mPath, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    pt[0] = e.getX();
                    pt[1] = e.getY();
                    mLeftAxisTransformer.pointValuesToPixel(pt);
                    mRenderPaint.setColor(set.getCircleColor(i));
                    // Circles are solid here. The library's default draws a white hole in each.
                    canvas.drawCircle(pt[0], pt[1], set.getCircleRadius(), mRenderPaint);
                }
            }
        }
    }

    /** The entries' icons, centred on their points and moved by the set's icon offset (dp). */
    private void drawIcons(Canvas canvas) {
        LineData lineData = mData.getLineData();
        if (lineData == null) {
            return;
        }
        float[] pt = new float[2];
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isDrawIconsEnabled()) {
                continue;
            }
            MPPointF offset = set.getIconsOffset();
            // Icons are drawn here whatever the entry count. The library draws them with the
            // values, so it skips them when the data has more entries than the max visible count
            // allows.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                Drawable icon = e.getIcon();
                if (icon == null) {
                    continue;
                }
                pt[0] = e.getX();
                pt[1] = e.getY();
                mLeftAxisTransformer.pointValuesToPixel(pt);
                int x = (int) (pt[0] + Utils.convertDpToPixel(offset.x));
                int y = (int) (pt[1] + Utils.convertDpToPixel(offset.y));
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
                icon.draw(canvas);
            }
        }
    }
}
