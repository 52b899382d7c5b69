/*
 * Draws a vertical bar chart of answer percentages over a fixed 0–100% grid, with one bar per
 * SelectionEntity, and reports which bar the user taps. setEntity supplies the data, builds the
 * paints and clears any selection. onDraw then centres the chart horizontally and draws the axis
 * labels, option names, grid lines and bars, storing the horizontal offset and bar spacing.
 * onTouchEvent later reuses those stored values to hit-test taps. The selection is a 1-based index
 * shared by setSelectedIndex, touch handling and drawing; the selected bar, its percentage and its
 * option name are drawn in blue with a filled triangle under the name.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.db.SelectionEntity;
import com.xh.xhcore.common.util.XHLog;

import java.text.NumberFormat;
import java.util.List;

public class ChartView extends View {

    // 选项文字画笔
    private Paint  textPaint3;

    //柱状上方百分比
    private Paint topTextPaint;
    // 坐标轴文字
    private Paint  leftTextPaint;
    //x轴
    private Paint  axisLinePaint;
    //矩形
    private Paint  recPaint;
    //坐标数据
    private Paint  dataPaint;

    //第一项柱状距左侧的位移
    private       int             mOffset;
    /**
     * These layout sizes are static, and every constructor call overwrites them from resources, so
     * all ChartView instances share the last values loaded.
     */
    public static int             FIRST_CHART_ITEM_DIS = 70;
    //底部选中背景颜色
    private       Paint           bottomSelectedPaint;
    //底部三角路径
    private       Path            mBottomPath;
    /**
     * Number of bars to hit-test and lay out; setEntity sets it to the list size, setNum can
     * override it, and before any data it stays -1 so the touch loop does nothing.
     */
    private       int             num                  = -1;
    //是否有选中项
    private       boolean         isClickable          = false;
    //选中项序号，从1开始
    private       int             index                = -1;
    private       OnChartClickListener listener;
    private       Context                mContext;
    public static int                    CHART_ITEM_HEIGHT = 56;
    public static int                    TOP_SPACE_HEIGHT  = 30;
    /**
     * Drawing returns early while this is null or empty, which also keeps onDraw from touching the
     * paints before init has created them.
     */
    private       List<SelectionEntity>  mEntityList;
    private       RectF                  mDataRectF;
    public static int                    CHART_ITEM_WIDTH  = 50;
    public static int                    ITEM_SPACE_WIDTH  = 50;
    /**
     * Horizontal step between bar left edges; it is only assigned in onDraw, so touches before the
     * first draw see 0.
     */
    private       int                    mDist;
    /**
     * Value 2 switches option labels to a two-way right/wrong display in onDraw; any other value
     * shows the option text as is.
     */
    private       int                    choiceStyle;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        FIRST_CHART_ITEM_DIS = context.getResources().getDimensionPixelSize(R.dimen.dp_70);
        CHART_ITEM_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.dp_56);
        TOP_SPACE_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.dp_30);
        CHART_ITEM_WIDTH = mContext.getResources().getDimensionPixelSize(R.dimen.dp_50);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }


    public void setChoiceStyle(int choiceStyle) {
        this.choiceStyle = choiceStyle;

    }

    /**
     * Must run before anything is drawn, because init here is what creates the paints; it also
     * drops the previous selection so no bar is highlighted until a tap or setSelectedIndex.
     */
    public void setEntity(List<SelectionEntity> selectionEntityList) {
        mEntityList = selectionEntityList;
        num = selectionEntityList.size();
        isClickable = false;
        index = -1;
        init();
        invalidate();
    }


    /**
     * Expects the 1-based bar number, matching what the click listener reports; postInvalidate
     * lets this be called off the UI thread.
     */
    public void setSelectedIndex(int SelectedIndex) {
        index = SelectedIndex;
        isClickable = true;
        postInvalidate();
    }


    private String[] yTitleString;
    NumberFormat     numberFormat;

    /**
     * Recreates every paint and the bottom path on each setEntity call, so colours changed during
     * a previous draw start from these defaults again.
     */
    private void init() {
        //初始化 轴线画笔
        axisLinePaint = new Paint();
        //初始化矩形画笔
        recPaint = new Paint();
        //初始化 柱状画笔
        dataPaint = new Paint();

        textPaint3 = new Paint();
        topTextPaint = new Paint();
        //坐标轴：数字刻度画笔
        leftTextPaint = new Paint();

        bottomSelectedPaint = new Paint();

        // Index 0 is the top grid line, so labels run from 100% at the top to 0% at index 4, the
        // baseline the bars grow up from.
        yTitleString = new String[5];
        yTitleString[4] = "0%";
        yTitleString[3] = "25%";
        yTitleString[2] = "50%";
        yTitleString[1] = "75%";
        yTitleString[0] = "100%";

        mDataRectF = new RectF();


        //数字至少保留3位小数
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);
        axisLinePaint.setColor(Color.parseColor("#DDDDDD"));
        recPaint.setColor(Color.parseColor("#f2f5fc"));
        dataPaint.setColor(0xFF00FFFF);

        textPaint3.setColor(Color.parseColor("#666666"));
        textPaint3.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dp_18));

        topTextPaint.setColor(Color.parseColor("#666666"));
        topTextPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dp_18));

        leftTextPaint.setColor(Color.parseColor("#C4C4C4"));
        leftTextPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dp_14));
        leftTextPaint.setTextAlign(Paint.Align.LEFT);

        bottomSelectedPaint.setColor(Color.parseColor("#E4E5E7"));
        bottomSelectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBottomPath = new Path();

        bottomSelectedPaint.setAntiAlias(true);
        topTextPaint.setAntiAlias(true);
        leftTextPaint.setAntiAlias(true);
        axisLinePaint.setAntiAlias(true);
        recPaint.setAntiAlias(true);
        dataPaint.setAntiAlias(true);
        textPaint3.setAntiAlias(true);

    }


    //柱状的顶部点
    private float currentHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is hit-tested; returning true for every action keeps the gesture on
        // this view even when no bar is hit.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                for (int i = 0; i < num; i++) {
                    // Same left and right edges onDraw uses for bar i, built from the mOffset and
                    // mDist of the last draw; only x is tested, so a tap anywhere in a bar's
                    // column counts.
                    float      left          = mOffset + FIRST_CHART_ITEM_DIS + mDist * i;
                    float      right         = mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH;

                    if (x >= left && left <= x && x <= right) {
                        currentHeight = mEntityList.get(i).getPercent();
                        float descent = leftTextPaint.getFontMetrics().descent;

                        descent = leftTextPaint.getFontMetrics().descent;
                        if (listener != null) {
                            Log.e("ss", "x" + x + ";y:" + y);
                            isClickable = true;
                            // The selection and redraw only change when a listener is registered,
                            // and the listener gets the bar number counting from 1.
                            index = i + 1;
                            postInvalidate();
                            listener.onClick(index);

                        }
                        //跳出循环
                        return true;

                    }
                }
                // A tap that misses every bar is still consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, and mOffset and mDist keep their earlier values.
        if (mEntityList == null || mEntityList.size() == 0) {
            return;
        }


        Paint.FontMetrics fontMetrics      = textPaint3.getFontMetrics();


        int               textDescent      = (int) leftTextPaint.getFontMetrics().descent;
        float             viewWidth        = getWidth();
        float             viewHeight       = getHeight();
        //开始将坐标偏移到第一项数据针对view中心点偏移至左侧距离
        int minOffset = FIRST_CHART_ITEM_DIS + CHART_ITEM_WIDTH + CHART_ITEM_WIDTH + ((num - 1) * mContext.getResources()
                .getDimensionPixelSize(R.dimen.dp_100)) + mContext.getResources().getDimensionPixelSize(R.dimen.dp_20);
        // Centres the chart by splitting the spare width evenly. For example, if the dimensions
        // resolve to 70, 50, 100 and 20 px with 4 bars, minOffset is 70+50+50+300+20 = 490, and an
        // 800 px wide view gives mOffset (800−490)/2 = 155.
        mOffset = (int) (viewWidth - minOffset) / 2;
        XHLog.d("XIAOER", "height: " + viewHeight + " width : " + viewWidth);
        XHLog.d("XIAOER", "偏移量： " + leftTextPaint.getFontMetrics().descent);
        textPaint3.setTextAlign(Paint.Align.RIGHT);
        // 绘制y轴刻度文字
        for (int i = 0; i < yTitleString.length; i++) {
            // Each label's baseline is the matching grid line's y; adding the label paint's
            // descent keeps labels and lines aligned.
            canvas.drawText(yTitleString[i], mOffset, textDescent + TOP_SPACE_HEIGHT + CHART_ITEM_HEIGHT * i, leftTextPaint);
        }

        textPaint3.setTextAlign(Paint.Align.CENTER);
        topTextPaint.setTextAlign(Paint.Align.CENTER);

        // Set before the option labels because all bar and label x positions below depend on it.
        mDist = mContext.getResources().getDimensionPixelSize(R.dimen.dp_100);
        //绘制不同选项
        for (int i = 0; i < mEntityList.size(); i++) {
            String option = mEntityList.get(i).getOption();
            // In this mode the option "r" is shown as the right-answer label and every other
            // option as the wrong-answer label.
            if (choiceStyle == 2) {
                if ("r".equals(option)) {
                    option = "正确";
                } else {
                    option = "错误";
                }
            }
            mBottomPath.reset();
            // index is 1-based, so index-1 is compared with the 0-based loop counter; isClickable
            // stays false after setEntity so no item matches until a selection is made.
            if (isClickable && (index - 1) == i) {
                textPaint3.setColor(Color.parseColor("#3082FC"));
                canvas.drawText(option, mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH / 2, mContext.getResources().getDimensionPixelSize(R.dimen.dp_290)
                        , textPaint3);
                // The triangle's tip sits 8 px below the option text's descent, and its base spans
                // the bar's full width along the bottom edge of the view.
                mBottomPath.moveTo(mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH / 2, mContext.getResources()
                        .getDimensionPixelSize(R.dimen.dp_290) + textPaint3.getFontMetrics().descent + 8.0f);
                mBottomPath.lineTo(mOffset + FIRST_CHART_ITEM_DIS + mDist * i, viewHeight);
                mBottomPath.lineTo(mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH, viewHeight);
                mBottomPath.close();
                canvas.drawPath(mBottomPath, bottomSelectedPaint);

            } else {
                textPaint3.setColor(Color.parseColor("#666666"));
                canvas.drawText(option, mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH / 2, mContext.getResources().getDimensionPixelSize(R.dimen.dp_290)
                        , textPaint3);
                mBottomPath.reset();
            }

        }


//绘制网格线
        for (int i = 0; i < 5; i++) {
            // Five grid lines, one per y label and CHART_ITEM_HEIGHT apart. Each runs from dp_40
            // right of mOffset to one extra bar width past the last bar's right edge.
            canvas.drawLine(mOffset + mContext.getResources()
                    .getDimensionPixelSize(R.dimen.dp_40), TOP_SPACE_HEIGHT + i * CHART_ITEM_HEIGHT + textDescent, mOffset + FIRST_CHART_ITEM_DIS + (num - 1) * mDist + CHART_ITEM_WIDTH + CHART_ITEM_WIDTH
                    , TOP_SPACE_HEIGHT + i * CHART_ITEM_HEIGHT + textDescent, axisLinePaint);
        }

        //绘制柱状
        for (int i = 0; i < num; i++) {
            mDataRectF.left = (mOffset + FIRST_CHART_ITEM_DIS + mDist * i);
            mDataRectF.right = (mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH);
            currentHeight = mEntityList.get(i).getPercent();
            // Bars grow up from the 0% line, 4 × CHART_ITEM_HEIGHT below the top line. Percent p
            // rises p × (4 × height / 100) px; with height 56 and p = 50 that is 50 × 2.24 = 112
            // px, exactly the 50% grid line.
            mDataRectF.top = (float) (TOP_SPACE_HEIGHT + CHART_ITEM_HEIGHT * 4 + textDescent - currentHeight * (CHART_ITEM_HEIGHT * 4 / 100.0));
            mDataRectF.bottom = TOP_SPACE_HEIGHT + CHART_ITEM_HEIGHT * 4 + textDescent;
            //选中项使用蓝色画笔
            if (isClickable && (index - 1) == i) {
                dataPaint.setColor(Color.parseColor("#3082FC"));
                canvas.drawRoundRect(mDataRectF, 0, 0, dataPaint);
                topTextPaint.setColor(Color.parseColor("#3082FC"));
                // The percentage text is centred on the bar and drawn dp_10 above its top, so it
                // moves up with taller bars.
                canvas.drawText(mEntityList.get(i).getPercent() + "%", mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH / 2, mDataRectF.top - mContext.getResources()
                        .getDimensionPixelSize(R.dimen.dp_10)
                        , topTextPaint);
            }
            //其余项使用灰色画笔
            else {
                dataPaint.setColor(Color.parseColor("#8C8E9F"));
                canvas.drawRoundRect(mDataRectF, 0, 0, dataPaint);
                topTextPaint.setColor(Color.parseColor("#666666"));
                canvas.drawText(mEntityList.get(i).getPercent() + "%", mOffset + FIRST_CHART_ITEM_DIS + mDist * i + CHART_ITEM_WIDTH / 2, mDataRectF.top - mContext.getResources()
                        .getDimensionPixelSize(R.dimen.dp_10), topTextPaint);
            }
        }


    }


    public interface OnChartClickListener {
        void onClick(int index);
    }

    public void setOnChartClickListener(OnChartClickListener listener) {
        this.listener = listener;
    }
}
