/*
 * Compound view that shows a score and a unit label on a selector background. The score is read
 * once from the csv_score attribute and defaults to 1 when that attribute is absent. Both texts
 * turn white when the view is selected and red when it is not. Score text uses a brush-script font
 * from FontProvider.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class FinalScoreView extends FrameLayout {
    private TextView tvCommentScore;
    private TextView tvCommentFen;
    private int mScore;

    public FinalScoreView(@NonNull Context context) {
        this(context, null);
    }

    public FinalScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Every constructor ends in the three-argument one, which inflates the layout.
        this(context, attrs, -1);
    }

    public FinalScoreView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
            R.styleable.FinalScoreView);
        // There is no setter, so the score is fixed after construction.
        mScore = ta.getInteger(R.styleable.FinalScoreView_csv_score, 1);
        ta.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_comment_score_view, this);
        tvCommentScore = findViewById(R.id.tv_comment_score);
        tvCommentFen = findViewById(R.id.tv_comment_fen);
        tvCommentScore.setText(String.valueOf(mScore));
        tvCommentScore.setTypeface(
            FontProvider.getTypeface(FontType.BRUSH_SCRIPT_MT_ITALIC));
        // The selector drawable follows the view's selected state together with the text colors
        // set below.
        setBackground(OneDrawableUnits.getInstance()
            .createDrawable(R.drawable.simple_icon_single_correct_comment_background_selector));
    }
     @Override
    public void setSelected(boolean selected) {
        // super runs first so the background selector updates; the text colors are then matched to
        // the same state.
        super.setSelected(selected);
        if (selected) {
            tvCommentScore.setTextColor(Utils.getColor(R.color.color_FFFFFF));
            tvCommentFen.setTextColor(Utils.getColor(R.color.color_FFFFFF));
        } else {
            tvCommentScore.setTextColor(Utils.getColor(R.color.color_DB1212));
            tvCommentFen.setTextColor(Utils.getColor(R.color.color_DB1212));
        }
    }
}
