/*
 * Reads three colours once in the constructor and keeps them final; the getters are the only way
 * other code gets them, and the view itself never changes or draws them.
 */
package com.xh.red_green_light.tea.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.xh.red_green_light.R;

/**
 * One coloured share of the red/green light panel. It draws nothing itself: the enclosing
 * WaveContainer paints a wave band in waveColor over it and fills the rest with a gradient from
 * colorStart to colorEnd (attributes waveColor, waveColorStart, waveColorEnd).
 */
public class WaveView extends View {
    private final int waveColor;
    private final int colorStart;
    private final int colorEnd;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when the view is built from code through the one-argument constructor;
        // every lookup then falls back to its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        waveColor = a.getColor(R.styleable.WaveView_waveColor, Color.GRAY);
        // Start and end default to waveColor, so a view that sets only waveColor gets a flat
        // gradient in that one colour.
        colorStart = a.getColor(R.styleable.WaveView_waveColorStart, waveColor);
        colorEnd = a.getColor(R.styleable.WaveView_waveColorEnd, waveColor);
        a.recycle();
    }

    public int getWaveColor() {
        return waveColor;
    }

    public int getColorStart() {
        return colorStart;
    }

    public int getColorEnd() {
        return colorEnd;
    }
}
