/*
 * Inflates a score layout into this RelativeLayout and shows either a placeholder view or a
 * formatted score with a mark icon. Every constructor chains to the three-argument one, which
 * calls initView to cache the three child views. setScore then uses its isCorrect flag to choose
 * which of those views are visible, and its RightValue to pick the icon drawable.
 */
package com.xh.answersheet.teacher.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

/**
 * <p>Title: ScoreView</p>
 * <p>Description: 展示得分的View</p>
 */
public class ScoreView extends RelativeLayout {

    private TextView tvScore;
    private ImageView ivRight;
    private View tvDefaultContent;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run here, before any setScore call, because setScore uses the cached child
        // views directly.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_score_layout, this);
        tvScore = (TextView) findViewById(R.id.tv_score);

        //给得分设置自定义字体
        tvScore.setTypeface(FontProvider.getTypeface(FontType.BRUSH_SCRIPT_MT_ITALIC));
        // When the font provider leaves only Typeface.DEFAULT on the text, the vertical shift is
        // reset to zero so the plain font is not offset.
        if (Typeface.DEFAULT.equals(tvScore.getTypeface())) {
            tvScore.setTranslationY(0f);
        }
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvDefaultContent = findViewById(R.id.tv_default_content);
    }

    /**
     * When isCorrect is false, score and rightValue are ignored and only the placeholder is shown.
     */
    public void setScore(boolean isCorrect, float score, RightValue rightValue) {
        if (!isCorrect) {
            tvDefaultContent.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        } else {
            tvDefaultContent.setVisibility(View.GONE);
            tvScore.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            tvScore.setText(AnswerSheetUtils.format(score));
            if (rightValue == RightValue.RIGHT) {
                ivRight.setImageResource(R.drawable.icon_answer_sheet_full_check);
            } else if (rightValue == RightValue.HALF_RIGHT) {
                ivRight.setImageResource(R.drawable.icon_answer_sheet_half_check);
            } else {
                ivRight.setImageResource(R.drawable.icon_answer_sheet_cross);
            }
        }
    }

    public enum RightValue {
        RIGHT, HALF_RIGHT, ERROR
    }
}
