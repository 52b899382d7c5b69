/*
 * Text view that draws grey horizontal rules under each line band, then paints its text on top.
 * The constructor fixes padding, line spacing, text size, typeface and full-width layout params
 * through AdaptationTextView's setters. Each draw fits as many rules as the padded height allows,
 * one line height apart.
 */
package com.xh.comm.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextAdaptationLayoutParams;

@SuppressLint("AppCompatCustomView")
public class SimpleUnderLineTextView extends AdaptationTextView {
    public SimpleUnderLineTextView(Context context) {
        this(context,null);
    }

    public SimpleUnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleUnderLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setPadding(0, 5, 0, 12);
        setLineSpacing(22,1);
        setTextSize(22);
        setTypeface(Typeface.DEFAULT);
        // Width matches the parent and height wraps the text, with a 1-unit margin on every side.
        TextAdaptationLayoutParams params = new TextAdaptationLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new paint is built on every draw; the first colour is overwritten by color_E4E4E4
        // before any line is drawn.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(1);
        int color = getResources().getColor(R.color.color_E4E4E4);
        paint.setColor(color);
        // 取得左边边（即起始点x坐标）
        int left = getLeft();
        // 取得右边边（即结束点x坐标）
        int right = getRight();
        // 取得上内边距
        int paddingTop = getPaddingTop();
        // 取得下内边距
        int paddingBottom = getPaddingBottom();
        // 取得左内边距
        int paddingLeft = getPaddingLeft();
        // 取得右内边距
        int paddingRight = getPaddingRight();
        // 取得控件高度
        int height = getHeight();
        // 取得行高
        int lineHeight = getLineHeight();
        //取得行间距
        int lineSpacingExtra = (int) getLineSpacingExtra();
        // 计算行数
        int lineCount = ((height - paddingTop - paddingBottom) / lineHeight)+1;
        // 遍历，画线
        for (int i = 0; i < lineCount; i++) {
            // 下划线Y坐标：每行底部上移半个行间距
            float startY =paddingTop+(i+1)*lineHeight-lineSpacingExtra/2;
            // x轴开始位置为去除左内边距，结束位置去除右内边距
            canvas.drawLine(paddingLeft, startY, right - paddingRight, startY, paint);

        }

        // 绘画文字
        super.onDraw(canvas);

    }
}
