/*
 * Draws a thin horizontal playback bar: a full-width background track 4 pixels tall, a filled part
 * up to the current progress, and a thumb bitmap at the filled part's end. setProgress turns a
 * fraction into the right edge of the filled rectangle and requests a redraw. onDraw moves the
 * origin to the vertical center, so both rectangles span -2 to 2.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;

/**
 * 类描述： 音乐播放进度条<br>
 */

public class AudioProgressBar extends View {

    private static final String TAG = "AudioProgressBar";

    private int width, height;
    private Paint mBgPaint, mProgressPaint;
    private Rect mBgRect, mProgressRect;
    private float mCurrentProgress = 0f;


    public AudioProgressBar(Context context) {
        super(context);
        init();
    }

    public AudioProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioProgressBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * progress is a fraction of the width, so at width 300 a value of 0.5 gives a right edge of
     * 150. The width comes from the last onSizeChanged. A call before layout yields an empty fill,
     * and a later resize does not rescale an existing fill.
     */
    public void setProgress(float progress) {
        this.mCurrentProgress = progress;
        int right = (int) (width * progress);
        mProgressRect.set(0, -2, right, 2);
        invalidate();
    }


    private Bitmap mMProgressBitmap;
    private int mBitmapWidth, mBitmapHeight;

    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(getResources().getColor(R.color.color_D8D8D8));
        mBgPaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        mProgressPaint.setStyle(Paint.Style.FILL);

        mMProgressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.relevance_audio_progress_icon);
        mBitmapWidth = mMProgressBitmap.getWidth();
        mBitmapHeight = mMProgressBitmap.getHeight();

        mProgressRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The track rectangle is created only here, so onDraw relies on a size change having
        // happened first.
        mBgRect = new Rect(0, -2, width, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, height/2);
        canvas.drawRect(mBgRect, mBgPaint);
        // No fill is drawn at exactly 0.
        if (mCurrentProgress != 0f) {
            canvas.drawRect(mProgressRect, mProgressPaint);
        }
        // The thumb is hidden at exactly 0 and 1. Its left edge sits at the end of the fill, and
        // it is centered on the track.
        if (mCurrentProgress != 0 && mCurrentProgress != 1) {
            canvas.drawBitmap(mMProgressBitmap, mProgressRect.right, -(mBitmapHeight / 2), mBgPaint);
        }
    }
}
