/*
 * A RecyclerView whose height is capped at a settable maximum. When the offered height is at least
 * the maximum, the spec is rewritten to the maximum while keeping its mode. The default -1, or any
 * value of 0 or less, disables the cap.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class RecycleViewWidthMaxHeight extends androidx.recyclerview.widget.RecyclerView {
    private int maxHeight = -1;

    public RecycleViewWidthMaxHeight(Context context) {
        super(context);
    }

    public RecycleViewWidthMaxHeight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewWidthMaxHeight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(heightSpec);
        // Example: a maxHeight of 600 with 900 offered gives a spec of 600; 400 offered passes
        // through unchanged.
        heightSpec = (maxHeight > 0 && size >= maxHeight) ? MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.getMode(heightSpec)) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
