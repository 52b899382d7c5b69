/*
 * Pairs a number with a fixed text label in one frame. It inflates a two-text-view layout into
 * itself and fills the label once from the scvg_text XML attribute. It sets a DIN regular typeface
 * on the number view, and callers then change only the number through setTvNumScore.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.simple_module.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class ScoreCountViewGroup extends FrameLayout {

    private String mScoreTag;

    private TextView tvNumScore;
    private TextView tvTagScore;


    public ScoreCountViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public ScoreCountViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ScoreCountViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The label is read only at construction. With no scvg_text attribute, getString returns
        // null and the label view gets null text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreCountViewGroup);
        mScoreTag = typedArray.getString(R.styleable.ScoreCountViewGroup_scvg_text);
        typedArray.recycle();

        // Inflating with this view as root attaches the layout's children directly to the frame,
        // so findViewById on this view finds both text views.
        LayoutInflater.from(context).inflate(R.layout.layout_score_count_view_group,this);
        tvNumScore = findViewById(R.id.tv_num_score_count_view_group);
        tvNumScore.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
        tvTagScore = findViewById(R.id.tv_tag_score_count_view_group);
        tvTagScore.setText(mScoreTag);
    }


    /**
     * Shows the integer in plain decimal, for example 12 becomes "12", with no padding or
     * grouping.
     */
    public void setTvNumScore(int tvNum){
        tvNumScore.setText(String.valueOf(tvNum));
    }
}
