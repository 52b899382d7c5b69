/*
 * An AppCompatTextView with no added behaviour; the three constructors forward their arguments
 * unchanged, so it works from code, from XML and with a default style attribute.
 */
package com.xh.answersheet.common.widget.simple.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示小题分数的文字控件
 */
public class ScoreTextView extends AppCompatTextView {

    public ScoreTextView(Context context) {
        super(context);
    }

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
