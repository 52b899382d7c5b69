/*
 * A frame that pairs a number, set in a DIN typeface, with a fixed label read once from the
 * scvg_text XML attribute; setTvNumScore later updates only the number.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class ScoreCountViewGroup extends FrameLayout {

    private TextView tvNumScore;
    private TextView tvTagScore;

    private String mScoreTag;

    public ScoreCountViewGroup(Context context) {
        this(context, null);
    }

    public ScoreCountViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreCountViewGroup);
        // This is null when the attribute is absent, which leaves the label empty.
        mScoreTag = typedArray.getString(R.styleable.ScoreCountViewGroup_scvg_text);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_score_count_view_group, this);

        tvNumScore = (TextView) findViewById(R.id.tv_num_score_count_view_group);
        tvNumScore.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));

        tvTagScore = (TextView) findViewById(R.id.tv_tag_score_count_view_group);
        tvTagScore.setText(mScoreTag);
    }


    /**
     * Both shorter constructors end here, so initView runs once per instance.
     */
    public ScoreCountViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Shows the integer as plain decimal text, e.g. 12 becomes "12", and negatives keep their
     * minus sign.
     */
    public void setTvNumScore(int numScore) {
        tvNumScore.setText(String.valueOf(numScore));
    }
}
