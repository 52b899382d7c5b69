/*
 * A text view that switches its text color between a normal and a selected color read from the
 * StateTextView styleable attributes. setSelected applies the color and records the state in its
 * own flag, and isSelected reports that flag.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.business_module.R;

public class StateTextView extends AppCompatTextView {

    private int mNormalColor;
    private int mSelectedColor;
    private boolean isSelected = false;

    public StateTextView(Context context) {
        this(context, null);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultBgColor = context.getResources().getColor(R.color.color_999999);
        // When the view is created from code with no attributes, neither color attribute is
        // present, so both colors fall back to the default and the text color is left unchanged
        // here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateTextView);
        if (typedArray != null) {
            mNormalColor = typedArray.getColor(R.styleable.StateTextView_normal_color, defaultBgColor);
            mSelectedColor = typedArray.getColor(R.styleable.StateTextView_selected_color, defaultBgColor);
            if (typedArray.hasValue(R.styleable.StateTextView_normal_color)) {
                setTextColor(mNormalColor);
            }
            typedArray.recycle();
        }

    }

    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);
        // The selected color is also used while the view is pressed, even when b is false.
        setTextColor(b||isPressed() ? mSelectedColor : mNormalColor);
        isSelected = b;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
