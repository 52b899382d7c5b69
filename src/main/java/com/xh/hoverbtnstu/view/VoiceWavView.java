/*
 * Draws a stack of rounded horizontal bars, one per WavItem, each raised above the bottom edge by
 * its value in pixels. setValue turns a level into per-bar opacity and then requests a redraw:
 * bars at or below the level are solid, those just above fade out, and the rest vanish.
 * WavItem.value thus serves both as a threshold and as the bar's offset.
 */
package com.xh.hoverbtnstu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * description: 语音控件
 */

public class VoiceWavView extends View {

    private static final String TAG = "VoiceWavView";

    private Paint mPaint;

    //  圆角
    private float radius;

    //  左右的间隔
    private int spaceLeftRight;

    //  必须是偶数
    private int itemHeight;

    //  相邻两个值之间相差的数值
    private int reduceDistance;

    //  最大值
    private int allValue;

    private RectF drawRectF = new RectF();

    private WavItem[] mWavItems;

    public VoiceWavView(Context context) {
        super(context);
        init(context);
    }

    public VoiceWavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceWavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0x999999);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public static class WavItem {
        public int value;
        public float alpha;

        public WavItem(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "WavItem{" +
                    "value=" + value +
                    ", alpha=" + alpha +
                    '}';
        }
    }

    /**
     * value is taken as a percent of allValue. With allValue 100, value 40 and reduceDistance 10,
     * bars below 40 get alpha 1, a bar at 45 gets 1 - 5/10 = 0.5, and bars above 50 get 0.
     */
    public void setValue(int value) {
        int curValue = (allValue*value)/100;
        int topValue = curValue + reduceDistance;

        if (mWavItems != null) {
            for (WavItem curWavItem: mWavItems) {
                if (curWavItem.value > topValue) {
                    curWavItem.alpha = 0;
                } else if (curWavItem.value < curValue) {
                    curWavItem.alpha = 1.0f;
                } else {
                    curWavItem.alpha = 1.0f - ((curWavItem.value - curValue)*1.0f)/reduceDistance;
                }
            }
            for (int i = 0; i < mWavItems.length; i++) {
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int curHeight  = itemHeight/2;

        if (mWavItems != null) {
            for (WavItem curWavItem: mWavItems) {
                // Alpha is set per bar on the shared paint, replacing the alpha of the colour set
                // in init.
                int curAlpha = (int) (curWavItem.alpha*255);
                mPaint.setAlpha(curAlpha);

                // Each bar is itemHeight tall and centred value pixels above the bottom; an odd
                // itemHeight would lose a pixel to integer halving.
                int top = height - curWavItem.value - curHeight;
                int bottom = height - curWavItem.value + curHeight;

                // Bars span the full width minus spaceLeftRight on each side.
                drawRectF.left = spaceLeftRight;
                drawRectF.top = top;

                drawRectF.right = width - spaceLeftRight;
                drawRectF.bottom = bottom;
                canvas.drawRoundRect(drawRectF, radius, radius, mPaint);
            }
        }


    }
}
