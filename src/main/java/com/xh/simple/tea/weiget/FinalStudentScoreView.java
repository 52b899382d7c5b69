/*
 * Shows a student's final score in one TextView, styled with the typeface from
 * TypeBrushScriptManager. The cssv_is_list attribute chooses between the list layout and the
 * standard layout. setScoreText turns an integer code into the text shown.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.common.manager.TypeBrushScriptManager;
import com.xh.simple_module.R;

/**
 * 学生最终分数
 */
public class FinalStudentScoreView extends FrameLayout {

    private TextView tvStudentScore;

    public FinalStudentScoreView(Context context) {
        this(context, null);
    }

    public FinalStudentScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FinalStudentScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The attribute defaults to false, so the standard layout is used when it is absent. The
        // TypedArray is recycled before inflation because only the boolean is needed.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FinalStudentScoreView);
        boolean isList = ta.getBoolean(R.styleable.FinalStudentScoreView_cssv_is_list, false);
        ta.recycle();
        inflate(context, isList ? R.layout.layout_final_student_score_view_list : R.layout.layout_final_student_score_view, this);
        tvStudentScore = findViewById(R.id.tv_student_final_score);
        tvStudentScore.setTypeface(TypeBrushScriptManager.getInstance().getTypeFace());
    }

    /**
     * Traced through the switch: 1 shows "0" and 4 shows "1". Codes 5 through 11 show one less, so
     * 5 gives "4" and 11 gives "10". Every other value, such as 0, 2, 3 or 12, is shown unchanged.
     */
    public void setScoreText(int scoreText) {
        String showText = "";
        switch (scoreText) {
            case 1:
                showText = "0";
                break;
            case 4:
                showText = "1";
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                showText = String.valueOf(scoreText - 1);
                break;
            default:
                showText = String.valueOf(scoreText);
                break;
        }
        tvStudentScore.setText(showText);
    }
}
