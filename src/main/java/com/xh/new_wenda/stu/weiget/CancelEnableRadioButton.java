/*
 * A radio button that tints its button drawable by checked state: project_bg_shallow when checked
 * and color_666666 otherwise. Each of the three constructors applies the tint after the superclass
 * has set up the button.
 */
package com.xh.new_wenda.stu.weiget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;

public class CancelEnableRadioButton extends AppCompatRadioButton {

    public CancelEnableRadioButton(Context context) {
        super(context);
        initTintColor();
    }

    public CancelEnableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTintColor();
    }

    public CancelEnableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTintColor();
    }

    private void initTintColor() {
        // Before LOLLIPOP no tint is applied and the default drawable colors remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] colors = new int[]{Utils.getColor(R.color.project_bg_shallow), Utils.getColor(R.color.color_666666)};
            // ColorStateList uses the first state set that matches, and an empty set matches every
            // state, so the checked entry must come first; colors[i] pairs with states[i].
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_checked};
            states[1] = new int[]{};

            ColorStateList colorStateList = new ColorStateList(states, colors);
            setButtonTintList(colorStateList);
        }
    }
}
