/*
 * Selectable choice button built as a RelativeLayout that inflates its own child layout, fills a
 * label and icon from XML attributes, and switches between a selected and an unselected look.
 * Every constructor ends in the three-argument one, which reads the attributes once and starts the
 * button unselected. setSelect swaps the background drawable, the label colour and the visibility
 * of the selection marker; the selection itself is not stored, so the look is whatever the last
 * call set.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;

public class SimpleTopicChoiceBtn extends RelativeLayout {

    private TextView mTvSimpleTopicChoiceName;
    private ImageView mIvSimpleTopicChoiceIcon;
    private ImageView mIvSimpleTopicChoiceSelect;

    public SimpleTopicChoiceBtn(Context context) {
        // Chains to the two-argument constructor with no attributes, so no name is read and the
        // default icon applies.
        this(context, null);
    }

    public SimpleTopicChoiceBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTopicChoiceBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_simple_topic_choice_btn, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleTopicChoiceBtn);
        String name = typedArray.getString(R.styleable.SimpleTopicChoiceBtn_choice_name);
        // Without an icon attribute the fallback is a colour resource, passed to setImageResource
        // like a drawable.
        int icon = typedArray.getResourceId(R.styleable.SimpleTopicChoiceBtn_choice_icon, R.color.color_e2d4d4);
        // Values were already copied into locals, so the array can be recycled before the views
        // are filled.
        typedArray.recycle();

        // Lookups work because inflate attached the layout as children of this view.
        mTvSimpleTopicChoiceName = findViewById(R.id.tv_simple_topic_choice_name);
        mTvSimpleTopicChoiceName.setText(name);

        mIvSimpleTopicChoiceIcon = findViewById(R.id.iv_simple_topic_choice_icon);
        mIvSimpleTopicChoiceIcon.setImageResource(icon);

        mIvSimpleTopicChoiceSelect = findViewById(R.id.iv_simple_topic_choice_select);
        // Buttons always start in the unselected look.
        setSelect(false);
    }

    public void setSelect(boolean select) {
        if (select) {
            setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_create_simple_task_bg_selected));
            mTvSimpleTopicChoiceName.setTextColor(Utils.getColor(R.color.color_FFFFFF));
            mIvSimpleTopicChoiceSelect.setVisibility(VISIBLE);
        } else {
            setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_create_simple_task_bg_unselect));
            mTvSimpleTopicChoiceName.setTextColor(Utils.getColor(R.color.color_333333));
            // INVISIBLE keeps the marker's space, so the layout does not shift when selection
            // changes.
            mIvSimpleTopicChoiceSelect.setVisibility(INVISIBLE);
        }
    }

}
