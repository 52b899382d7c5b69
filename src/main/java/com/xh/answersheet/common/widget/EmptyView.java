/*
 * A fixed-size blank view whose size in pixels is set once, at construction.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.view.View;

/**
 * 占位用的空白 View，宽高固定（px），列表底部留白用
 */
public class EmptyView extends View {
    private final int width;
    private final int height;

    public EmptyView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view always takes exactly the width and
        // height given at construction.
        setMeasuredDimension(width, height);
    }
}
