/*
 * An AppCompatButton with one helper that sets a two-colour text selector.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button: a text button whose text colour follows its selected (or pressed) state.
 */
public class CommonShapeButton extends AppCompatButton {

    public CommonShapeButton(Context context) {
        super(context);
    }

    public CommonShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text colour when not selected, and when selected or pressed.
     */
    public void setNormalTextColor(int normalColor, int selectedColor) {
        // States are matched in order and the first match wins, so the empty set, which matches
        // any state, must come last as the fallback. A button that is both selected and pressed
        // uses the selected colour.
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}},
                new int[]{selectedColor, selectedColor, normalColor}));
    }
}
