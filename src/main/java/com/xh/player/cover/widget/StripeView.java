/*
 * Custom view that fills its whole measured area with a tiled stripe bitmap. The bitmap is drawn
 * through a repeating shader that the attribute-set constructor loads.
 */
package com.xh.player.cover.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.xh.player.R;

public class StripeView extends View {

    private Paint mPaint = new Paint();

    public StripeView(Context context) {
        super(context, null);
    }

    public StripeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_stripe);
        // REPEAT on both axes tiles the bitmap at its natural size instead of stretching it.
        BitmapShader bitmapShader= new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mPaint.setShader(bitmapShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }
}
