/*
 * Header badge that inflates a fixed layout holding a number and a caption. setTextContent fills
 * both, taking the caption from a string resource and showing negative numbers as 0, so -3
 * displays as "0".
 */
package com.xh.tea.weiget;

import android.content.Context;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;

public class TotalCorrectHeadRoundGroup extends RelativeLayout {

    private TimerTextView tvTotalCorrectHeadNum;
    private TextView tvTotalCorrectHeadInfo;

    public TotalCorrectHeadRoundGroup(Context context) {
        this(context, null);
    }

    public TotalCorrectHeadRoundGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalCorrectHeadRoundGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_total_correct_head_round_group, this);
        tvTotalCorrectHeadNum = findViewById(R.id.tv_total_correct_head_num);
        tvTotalCorrectHeadInfo = findViewById(R.id.tv_total_correct_head_info);
    }

    public void setTextContent(int point, @StringRes int strId) {
        tvTotalCorrectHeadNum.setText(String.valueOf(point < 0 ? 0 : point));
        tvTotalCorrectHeadInfo.setText(strId);
    }
}
