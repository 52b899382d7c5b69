/*
 * Draws a live volume meter as a row of vertical bars, one per recent sample. addVolume scales
 * each raw reading, caps it near maxVolume with a small ripple, softens large jumps, keeps the
 * newest eleven values and requests a redraw. onDraw draws each value as a bar centred on the
 * view's middle, offset pixels apart, using the height that onSizeChanged keeps current.
 */
package com.xh.sign.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xh.sign_module_new.R;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 学生声音波浪View
 */

public class VolumeWaveView extends View {
    private static final String TAG = VolumeWaveView.class.getSimpleName();
    private static final float PI = 3.14f;

    private Context mContext;
    private Paint mPaint;
    /**
     * Divisor for raw readings in addVolume: a reading of 3000 becomes 40.
     */
    int step = 75;

    private static final float WAVE_ANGLES[] = {0f, 1.57f, 3.14f, 4.71f, 6.28f};

    private int offset = 3;
    private int maxVolume = 40;
    private int lastVolume = 0;
    private int currentIndex = 0;
    private List<Integer> mVolumeList = new ArrayList<>();
    private int height = 0;
    public void setPaintColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }

    public VolumeWaveView(Context context) {
        this(context, null);
    }

    public VolumeWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        float mStrokeWidth = mContext.getResources().getDimensionPixelSize(
                R.dimen.dp_1);
        // offset and maxVolume take pixel sizes from dimension resources, overriding the field
        // defaults.
        offset = mContext.getResources().getDimensionPixelSize(
                R.dimen.dp_3);
        maxVolume = mContext.getResources().getDimensionPixelSize(
                R.dimen.dp_40);

        //通过Paint画画
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.dp_18));
        height = getHeight();
        XHLog.d(TAG, "高度: " + height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
    }

    public void addVolume(int volume) {
        volume = volume / step;
        // With maxVolume 40, successive capped readings cycle through 37, 39, 37, 34, 36 as
        // currentIndex walks the five angles and wraps to 0.
        if (volume >= maxVolume) {
            // at the ceiling, ripple slightly below the maximum
            volume = (int) (maxVolume - 3 + 3 * Math.sin(WAVE_ANGLES[currentIndex]));
            currentIndex++;
            if (currentIndex > WAVE_ANGLES.length - 1) {
                currentIndex = 0;
            }
        } else {
            // A jump of more than half of maxVolume is averaged with the last value: last 0, new
            // 30, limit 20 gives 15.
            if (volume - lastVolume > maxVolume / 2 || lastVolume - volume > maxVolume / 2) {
                volume = (lastVolume + volume) / 2;
            }
        }
        // Removing before adding caps the list at eleven entries, so bars sit at x from 0 to 10 *
        // offset.
        if (mVolumeList.size() > 10) {
            mVolumeList.remove(0);
        }
        lastVolume = volume;
        mVolumeList.add(volume);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, (float) (height / 2.0));

        int size = mVolumeList.size();

        for (int i = 0; i < size; i++) {
            // Bar ends are the integer half of the value above and below the middle; a half under
            // 2 is widened to 2, so 0 draws -2 to 2 and 10 draws -5 to 5.
            canvas.drawLine(offset * i, -(mVolumeList.get(i) / 2) > 0 || -(mVolumeList.get(i) / 2) < -2 ? -(mVolumeList.get(i) / 2) : -2, offset * i, mVolumeList.get(i) / 2 >= 0
            && mVolumeList.get(i) / 2 <= 2 ? 2 : mVolumeList.get(i) / 2, mPaint);
        }
    }
}
