/*
 * Draws a round badge for raised hands: a filled disc, a center icon, the count below the icon
 * and, after startSpinning(), a shrinking arc on the rim. The arc animates by posting delayed
 * redraws until one turn is done. setCount, setMax and startSpinning only store state and post an
 * invalidate, so onDraw reads count, isMax and the spin fields on the next frame. onDraw centers
 * on the w and h stored by onSizeChanged, so it needs a real size first.
 */
package com.xh.handsup.tea.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.common.util.BitmapUtils;
import com.xh.handsup_module.R;

public class HandsStatisticsView extends View {

    public HandsStatisticsView(Context context) {
        super(context);
        initView();
        initPaint();
    }

    public HandsStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initPaint();
    }

    public HandsStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initPaint();
    }

    private void initView() {

    }

    private Paint paintCenter;
    private Paint paintSide;
    private Paint paintText;
    private Paint.FontMetrics fontMetrics;
    private RectF rectFCenter;
    private RectF rectFSide;


    private boolean isSpinning = false; // 是否开始转动
    /**
     * progress is the arc's start angle plus 90 and counts down from 360 by spinSpeed each frame;
     * barLength is the sweep and starts shrinking once progress falls under 200.
     */
    private float progress = 360; // 进度
    private float spinSpeed = 10; // 转速
    private int delayMillis = 10; // 转动间隔时间(毫秒)  间隔越小，速度越快
    private int barLength = 200; // 进度的角度(度)
    private int count = 0; // 举手学生总人数

    private int w;
    private int h;

    private Bitmap bitmap = null;

    private void initPaint() {
        paintCenter = new Paint();
        paintSide = new Paint();
        paintText = new Paint();

        paintCenter.setColor(getResources().getColor(R.color.color_A6333333));
        paintSide.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintText.setColor(getResources().getColor(R.color.white));

        paintCenter.setStyle(Paint.Style.FILL);
        paintSide.setStyle(Paint.Style.STROKE);
        paintText.setStyle(Paint.Style.STROKE);

        // Text size scales with window height against a 720-pixel baseline, so 18 becomes 27 on a
        // window 1080 pixels tall.
        paintText.setTextSize(getSizeByWindowHeight(18));
        paintText.setFakeBoldText(true);
        paintText.setTextAlign(Paint.Align.CENTER);

        paintCenter.setAntiAlias(true);
        paintSide.setAntiAlias(true);
        paintText.setAntiAlias(true);

        paintCenter.setDither(true);
        paintSide.setDither(true);
        paintText.setDither(true);

        paintCenter.setStrokeWidth(3);
        paintSide.setStrokeWidth(3);


        rectFCenter = new RectF();
        rectFSide = new RectF();
        // Font metrics are read only once, so a later change to paintText's size would not reach
        // the vertical centering in onDraw.
        fontMetrics = paintText.getFontMetrics();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The origin moves to the view center, so both rects are set symmetrically around zero;
        // radius keeps 3 pixels clear of the shorter side, matching the stroke width.
        canvas.translate(w / 2, h / 2);
        float radius = Math.min(w, h) / 2 - 3.0F;

        // The disc reaches 2 pixels past the arc rect, so the 3-pixel rim stroke, centered on
        // radius, stays inside the disc edge.
        rectFCenter.set(-radius - 2, -radius - 2, radius + 2, radius + 2);
        rectFSide.set(-radius, -radius, radius, radius);

        // The disc takes the alternate color while isMax is set; otherwise it uses the default
        // translucent color.
        paintCenter.setColor(isMax ? getResources().getColor(R.color.color_CC22A565) : getResources().getColor(R.color.color_A6333333));
        canvas.drawArc(rectFCenter, -90, 360, true, paintCenter);
        // The icon is decoded on the first draw and reused after that.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hands_up_statistice);
        }
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2, -bitmap.getHeight() / 2 - 10, paintCenter);

        // Subtracting half of top plus bottom puts the text's vertical middle on centerY, which is
        // 0 after the translate; the scaled 20 then pushes the count below the icon, which sits 10
        // pixels above center.
        int y = (int) (rectFCenter.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        canvas.drawText("" + count, rectFCenter.centerX(), y + getSizeByWindowHeight(20), paintText);

        // Each spinning frame draws the arc at the current progress, then scheduleRedraw advances
        // the state and posts the next frame.
        if (isSpinning) {
            canvas.drawArc(rectFSide, progress - 90, barLength, false, paintSide);
            scheduleRedraw();
        }
    }

    private float getSizeByWindowHeight(int size) {
        return (BitmapUtils.getWindowHeight() / 720f) * size;
    }

    /**
     * With speed 10, progress runs 360, 350, and so on down to 200 with a 200-degree bar; from 190
     * the bar also loses 10 per frame, reaching 10 at progress 10. The next step hits 0, resets
     * progress to 360 and barLength to 200 and clears isSpinning, so 36 arc frames are drawn about
     * 10 ms apart.
     */
    private void scheduleRedraw() {
        this.progress -= spinSpeed;
        if (this.progress <= 0) { // 完成一周
            this.progress = 360;
            isSpinning = false;
            barLength = 200;
        }
        if (this.progress < 200) {
            barLength -= spinSpeed;
        }
        postInvalidateDelayed(delayMillis);
    }

    private boolean isMax = false;


    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
        postInvalidate();
    }

    /**
     * This sets the flag and posts a draw; the turn continues from the current progress and is not
     * reset.
     */
    public void startSpinning() {
        isSpinning = true;
        postInvalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        postInvalidate();
    }

    /**
     * onDraw centers and sizes the badge from these stored values.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
    }
}
