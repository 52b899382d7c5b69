/*
 * Subclass of SmartHandWritingToolView that adds no behaviour; its three constructors only forward
 * to the matching parent constructors, giving a separate view type with the parent's behaviour.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.util.AttributeSet;

public class PptHandWritingToolView extends SmartHandWritingToolView {
    private static final String TAG = "PptHandWritingToolView";

    public PptHandWritingToolView(Context context) {
        super(context);
    }

    public PptHandWritingToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PptHandWritingToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
