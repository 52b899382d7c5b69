/*
 * Inflates an icon-and-label tool item from the graphToolIcon and graphToolText XML attributes,
 * and shades its background while it is selected.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.OneDrawableUnits;

public class GraphToolView extends RelativeLayout {
    public GraphToolView(Context context) {
        this(context, null);
    }

    public GraphToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attributes are read and recycled before inflating. A missing icon yields -1, which
        // leaves the image view as the layout defines it, while a missing text is passed on to
        // setText as null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GraphToolView);
        int icon = typedArray.getResourceId(R.styleable.GraphToolView_graphToolIcon, -1);
        String text = typedArray.getString(R.styleable.GraphToolView_graphToolText);
        typedArray.recycle();
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_graph_tool_view, this);

        ImageView iconImage = (ImageView) rootView.findViewById(R.id.iv_graph_tool_view_icon);
        TextView textTV = (TextView) rootView.findViewById(R.id.tv_graph_tool_view_text);

        if (icon != -1) {
            iconImage.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(icon));
        }
        textTV.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection switches the background between two color resources before the framework
        // updates the selected state; getColor(int) here is the form that takes no theme.
        setBackgroundColor(getResources().getColor(selected ? R.color.color_1A000000 : R.color.color_00000000));
        super.setSelected(selected);
    }
}
