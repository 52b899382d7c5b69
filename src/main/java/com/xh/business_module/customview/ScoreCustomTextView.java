package com.xh.business_module.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.common.manager.TypeBrushScriptManager;

/**
 * Text view that always uses the brush script typeface.
 */
public class ScoreCustomTextView extends AppCompatTextView {

    public ScoreCustomTextView(Context context) {
        // This and the two-argument constructor reach the three-argument one, so the
        // typeface is set when they are used.
        this(context, null);
    }

    public ScoreCustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScoreCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypeBrushScriptManager.getInstance().getTypeFace());
    }

}
