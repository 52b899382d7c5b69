/*
 * Shows one row of a student's quick-choice answers. Each answer becomes a fixed-width, centered
 * TextView, and thin translucent divider views sit between neighbours. setAnswers adds these
 * children to the horizontal layout after any it already has, and generateSingleAnswerView builds
 * each coloured label. Colours depend on whether the answer passed and on standardAnswerSetStatus.
 * When that status is 2, only the student's own answer is shown.
 */
package com.xh.newclassrecord.tea.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.classrecord_module.R;
import com.xh.common.util.Utils;
import com.xh.newclassrecord.common.bean.ClassRecordDetailBean;
import com.xh.xhcore.common.util.DensityUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.List;

public class QuickChoiceAnswerView extends LinearLayout {
    public QuickChoiceAnswerView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor runs init, which sets the horizontal orientation and the rounded
     * answer background.
     */
    public QuickChoiceAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickChoiceAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_quick_answer);
    }


    /**
     * Builds a fresh span for each call, so the student's range and the standard-answer range
     * never share one span object.
     */
    private ForegroundColorSpan getForegroundColorSpan(int id) {
        return new ForegroundColorSpan(getResources().getColor(id));
    }

    /**
     * For n answers this adds n text views and n-1 dividers, so 3 answers give answer, divider,
     * answer, divider, answer; an empty list adds nothing.
     */
    public void setAnswers(List<ClassRecordDetailBean.Data.MyAnswers> myAnswers, int standardAnswerSetStatus){
        int size = myAnswers.size();
        for (int i = 0; i < size; i++) {
            addView(generateSingleAnswerView(myAnswers.get(i), standardAnswerSetStatus));
            if (i != size - 1) {
                View view = new View(getContext());
                // The divider is 1dp wide and stretches to the row height, less 20dp at top and
                // bottom.
                LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(1), LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = DensityUtil.dp2px(20);
                layoutParams.bottomMargin = DensityUtil.dp2px(20);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Utils.getColor(R.color.color_33FFFFFF));
                addView(view);
            }
        }
    }

    private View generateSingleAnswerView(ClassRecordDetailBean.Data.MyAnswers myAnswer, int standardAnswerSetStatus) {
        TextView textView = new TextView(getContext());
        textView.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        // A null or empty student answer shows "-", but the standard answer is only replaced when
        // null, so an empty standard answer stays empty.
        String myAnswerText = TextUtils.isEmpty(myAnswer.getMyAnswer()) ? "-" : myAnswer.getMyAnswer();
        String standardAnswerText = myAnswer.getStandardAnswer() != null ? myAnswer.getStandardAnswer() : "-";
        // With answer "A", standard "B" and any status other than 2 the text is "A\nB"; with
        // status 2 it is just "A".
        String resultAnswerText = myAnswerText + (standardAnswerSetStatus == 2 ? "" : ("\n" + standardAnswerText));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(resultAnswerText);
        // The student's part is white when passed is 1 or when no standard answer is shown (status
        // 2), and color_DB1212 otherwise.
        spannableStringBuilder.setSpan(getForegroundColorSpan((myAnswer.getPassed() == 1 || standardAnswerSetStatus == 2) ? R.color.white : R.color.color_DB1212), 0, myAnswerText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (standardAnswerSetStatus != 2) {
            // The standard answer starts just past the newline, so for "A\nB" the color_66C23A
            // span covers index 2 to 3.
            spannableStringBuilder.setSpan(getForegroundColorSpan(R.color.color_66C23A), myAnswerText.length() + 1, resultAnswerText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setWidth(DensityUtil.dp2px(76));
        textView.setPadding(0, DensityUtil.dp2px(16), 0, DensityUtil.dp2px(16));
        textView.setGravity(Gravity.CENTER);
        textView.setText(spannableStringBuilder);
        return textView;
    }

}
