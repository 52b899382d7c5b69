/*
 * A TextView that draws a ruled underline beneath every text line, like lined paper, and then
 * draws the text on top. The constructor fixes padding, extra line spacing, text size and layout
 * params. onDraw spaces the rules by getLineHeight() over the whole view height, so blank rules
 * carry on below the last line of text.
 */
package com.xh.comm.weiget.adaptation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextAdaptationLayoutParams;

public class SimpleUnderLineTextView extends AdaptationTextView {

    private Paint mPaint;

    public SimpleUnderLineTextView(Context context) {
        this(context, null);
    }

    public SimpleUnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleUnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //此处设置行间线间距
        this.setPadding(0, 5, 0, 12);
        // Spacing, text size and padding set here come after super reads the attributes, so they
        // override any values given in XML.
        setLineSpacing(22, 1.0f);
        setTextSize(22);
        setTypeface(Typeface.DEFAULT);
        TextAdaptationLayoutParams textAdaptationLayoutParams = new TextAdaptationLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textAdaptationLayoutParams.setMargins(1, 1, 1, 1);
        setLayoutParams(textAdaptationLayoutParams);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(Utils.getColor(R.color.color_AAAAAA));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getLeft();
        int right = getRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int height = getHeight();
        int lineHeight = this.getLineHeight();
        int lineSpacingExtra = (int) this.getLineSpacingExtra();

        // One rule per full line height of content, plus one. With height 200, padding 5 and 12
        // and line height 44: 183 / 44 = 4, giving 5 rules.
        int lines = (height - paddingTop - paddingBottom) / lineHeight + 1;
        for (int i = 0; i < lines; i++) {
            //绘制的baseline
            float base_y = (i + 1) * lineHeight + paddingTop - lineSpacingExtra / 2;
            canvas.drawLine(paddingLeft, base_y, right - paddingRight, base_y, mPaint);
        }
        // Called after the rules are drawn so the text paints over them.
        super.onDraw(canvas);
    }

    public void setUnderLineColor(int color) {
        // The value goes through Utils.getColor, as the constructor does with an R.color id, so
        // pass a color resource id.
        mPaint.setColor(Utils.getColor(color));
    }
}
