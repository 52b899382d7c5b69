/*
 * Builds a header that shows a student's score above an underline image, with a ranking line below
 * it. The constructors chain to the three-argument one, which inflates the layout into this view.
 * It then sets sizes, margins and text styling in code through dpSpToPxForcePrecision, overriding
 * what the layout file gives. Callers then supply the score as a string resource plus a number,
 * and the ranking as HTML text.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.comm.weiget.MixedTextViewGroup;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

public class StuScoreHeadLayout extends LinearLayout {

    private ImageView mUnderIv;
    private MixedTextViewGroup mScoreTv;
    private AdaptationTextView mRankingTv;
    private View mRootView;

    public StuScoreHeadLayout(Context context) {
        this(context, null);
    }

    public StuScoreHeadLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StuScoreHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this LinearLayout, so
        // mRootView is this view itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.student_syn_score_head_layout, this);
        LinearLayout scoreRl = mRootView.findViewById(R.id.stu_score_ll);
        mScoreTv = mRootView.findViewById(R.id.choice_student_topic_score_tv);
        mUnderIv = mRootView.findViewById(R.id.choice_student_score_under_iv);
        mRankingTv = mRootView.findViewById(R.id.student_ranking_tv);
        scoreRl.setPadding(0, 0, 0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20f));
        // The cast to LinearLayout.LayoutParams holds only while the image's parent in the layout
        // is a LinearLayout; otherwise it throws ClassCastException.
        LayoutParams underLayoutParams = (LayoutParams) mUnderIv.getLayoutParams();
        underLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100f);
        underLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30f);
        mUnderIv.setLayoutParams(underLayoutParams);

        LayoutParams layoutParams = (LayoutParams) mRankingTv.getLayoutParams();
        // The top margin takes effect only once the params are set back on the view at the end of
        // this method.
        layoutParams.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(8f), 0, 0);
        // Clears the padding, the extra line spacing and the typeface, and fixes the size at 18
        // dp, so the ranking text looks the same whatever the layout or the adaptation view
        // applied.
        mRankingTv.setPadding(0, 0, 0, 0);
        mRankingTv.setLineSpacing(0, 1f);
        mRankingTv.setTypeface(Typeface.DEFAULT);
        mRankingTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mRankingTv.setLayoutParams(layoutParams);
    }

    public void setTextColor(@ColorInt int color){
        mScoreTv.setTextColor("#DB1212");
    }

    /**
     * 设置 分数
     *
     * @param scoreResId
     * @param score
     */
    public void setScoreText(@StringRes int scoreResId, int score) {
        mScoreTv.setText(scoreResId, score);
    }

    /**
     * 设置 排名
     *
     * @param r
     */
    public void setRankText(String r) {
        // The rank string is parsed as HTML, so tags in it style the text, and literal angle
        // brackets or ampersands must be escaped.
        mRankingTv.setText(Html.fromHtml(r));
    }
}
