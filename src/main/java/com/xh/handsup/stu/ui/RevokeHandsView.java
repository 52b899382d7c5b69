/*
 * Draws the student's "raised, tap to revoke" panel: a hand bitmap centred near the top, a label
 * on a rounded filled background, and, after start(), a stroked ring that empties over about ten
 * seconds. Each onDraw paints one frame. While the ring runs, onDraw calls scheduleRedraw, which
 * moves the angles by the time since the last frame and asks for another frame until the sweep
 * reaches zero.
 */
package com.xh.handsup.stu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.xh.handsup_module.R;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * desc: 学生举手撤回
 */
public class RevokeHandsView extends View {
    private RectF rectFSide;//矩形大小
    private RectF rectText; // 文本背景
    private Paint paintSide = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintTextBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    float currentStartAngle = -90;//开始角度
    float totalAngle = 360;//总共划过的角度
    private String text = "已举手，点击撤回";
    /**
     * Holds the degrees used up in the last frame, not a rate per second.
     */
    private float spinSpeed = 0; // 旋转速度
    private boolean isStart = false;
    /**
     * Zero means no frame has been timed yet; start() resets it so the first frame after start
     * moves the ring by zero degrees.
     */
    private long currentTime = 0;//当前时间

    public RevokeHandsView(Context context) {
        super(context);
        init();
    }

    public RevokeHandsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RevokeHandsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 绘制前的初始化
     */
    private void init() {
        rectFSide = new RectF();
        rectText = new RectF();
        paintSide.setStrokeCap(Paint.Cap.ROUND);
        paintSide.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintSide.setStyle(Paint.Style.STROKE);
        paintSide.setStrokeWidth(DensityUtil.dp2px(10));
        paintTextBg.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintTextBg.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtil.dp2px(16));
        // The alpha applies to the whole view, so the bitmap, label and ring are all drawn at 40%
        // opacity.
        setAlpha(0.4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 图片未加载时先解码
        if (bitmap == null) {
            // The bitmap is decoded on the first draw and reused by every later frame.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hands_up_big);
        }
        // Centred horizontally using the leftover width; the top edge is fixed at 35dp.
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, DensityUtil.dp2px(35), paintCenter);

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();//获取fontMetricsInt对象
        int textHeight = (fm.bottom - fm.top);
        Rect textBound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        int textWidth = textBound.right - textBound.left;
        float positionX = (getWidth() - textWidth) / 2; //文字x坐标
        float positionY1 = DensityUtil.dp2px(190);
        // Adding the absolute value of the negative top puts the top of the text box at
        // positionY1.
        float positionY = positionY1 - fm.top;//文字y坐标。注意mFontMetricsInt.top是负值。
        // The background pads the text box (height bottom minus top) by 8dp left and right and 1dp
        // top and bottom.
        rectText.set(positionX - DensityUtil.dp2px(8), positionY1 - DensityUtil.dp2px(1), textWidth + positionX + DensityUtil.dp2px(8), textHeight + positionY1 + DensityUtil.dp2px(1)); // 文本背景
        canvas.drawRoundRect(rectText, 40, 40, paintTextBg);
        canvas.drawText(text, positionX, positionY, textPaint);

        // The ring is inset 5dp on each side, and its bottom edge is raised a further 100dp.
        rectFSide.set(DensityUtil.dp2px(5), DensityUtil.dp2px(5), getWidth() - DensityUtil.dp2px(5), getMeasuredHeight() - DensityUtil.dp2px(5) - DensityUtil.dp2px(100));

        if (isStart) {
            canvas.drawArc(rectFSide, currentStartAngle, totalAngle, false, paintSide);
            scheduleRedraw();
        }

    }

    private void scheduleRedraw() {
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        // Elapsed milliseconds since the previous frame; right after start() this is 0.
        long time = System.currentTimeMillis() - currentTime;
        currentTime = System.currentTimeMillis();

        // Uses 360 degrees per 10000 ms, so a 16 ms frame uses 0.576 degrees and the ring empties
        // after about 10 seconds of frames.
        spinSpeed = (time * 1f / 10000) * 360;
        currentStartAngle += spinSpeed;
        // totalAngle is clamped at 0 once the ring is empty. Because the start angle also
        // advances, the arc keeps a fixed end at -90 + 360.
        totalAngle -= spinSpeed;
        if (totalAngle <= 0) {
            totalAngle = 0;
            currentStartAngle = -90 + 360;
            return;
        }
        // Redraw is requested from within onDraw, so the animation continues while isStart stays
        // true and the ring is not yet empty.
        postInvalidate();
    }

    /**
     * Only the timing base is cleared here; currentStartAngle and totalAngle keep their values, so
     * a full ring depends on a newly created view.
     */
    public void start() {
        this.currentTime = 0;
        this.isStart = true;
        postInvalidate();
    }
}
