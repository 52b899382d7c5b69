/*
 * Compound view that inflates a pen-shape swatch layout, shows the drawable given by the
 * pen_shape_type_res attribute, and marks selection by swapping its own background between a
 * drawable and a plain colour.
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

public class PenShapeSelectView extends ConstraintLayout{
    public PenShapeSelectView(Context context) {
        this(context,null);
    }

    public PenShapeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_pen_shape_select_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PenShapeSelectView);
        // Default 0 means the attribute was not set; the image from the layout is then kept.
        int penShapeResId = typedArray.getResourceId(R.styleable.PenShapeSelectView_pen_shape_type_res, 0);
        // The resource id is read before recycling, since the array must not be used afterwards.
        typedArray.recycle();

        ImageView ivPenShapeType = findViewById(R.id.iv_pen_shape_type);
        if (penShapeResId!=0) {
            // OneDrawableUnits builds the drawable from the resource id.
            ivPenShapeType.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(penShapeResId));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The background is swapped before super.setSelected stores the new state.
        if (selected) {
            setBackgroundResource(R.drawable.rectangle_bg_pen_shape);
        } else {
            // Deselected state uses the color resource color_00000000 instead of a drawable.
            setBackgroundColor(getResources().getColor(R.color.color_00000000));
        }
        super.setSelected(selected);
    }
}
