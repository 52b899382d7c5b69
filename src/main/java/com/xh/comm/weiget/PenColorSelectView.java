/*
 * Compound view that inflates a pen-colour swatch layout, shows the drawable given by the
 * pen_color_res attribute, and marks selection by swapping its own background between a drawable
 * and a plain colour.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.util.OneDrawableUnits;

public class PenColorSelectView extends ConstraintLayout{
    private ImageView mIvPenColorSelectView;

    public PenColorSelectView(Context context) {
        this(context,null);
    }

    public PenColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_pen_color_select_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PenColorSelectView);
        // Default 0 means the attribute was not set; the image from the layout is then kept.
        int penResId = typedArray.getResourceId(R.styleable.PenColorSelectView_pen_color_res, 0);
        // The resource id is read before recycling, since the array must not be used afterwards.
        typedArray.recycle();

        mIvPenColorSelectView = findViewById(R.id.iv_pen_color_select_view);
        if (penResId!=0) {
            // OneDrawableUnits builds the drawable from the resource id.
            mIvPenColorSelectView.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(penResId));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The background is swapped before super.setSelected stores the new state.
        if (selected) {
            setBackgroundResource(R.drawable.rectangle_bg_pen_color);
        } else {
            // Deselected state uses the color resource color_00000000 instead of a drawable.
            setBackgroundColor(getResources().getColor(R.color.color_00000000));
        }
        super.setSelected(selected);
    }
}
