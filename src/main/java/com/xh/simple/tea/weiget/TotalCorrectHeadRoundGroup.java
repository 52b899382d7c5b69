/*
 * A compound view that shows a ratio as a circular progress bar plus a text, with a second text
 * for a caption. The constructors all chain into the three-argument one, which inflates the child
 * layout into this view once and caches the three children. After that, callers may call
 * setTextContent any number of times. Each call resets the bar and both texts from a map of
 * counts.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.util.Utils;
import com.xh.simple_module.R;

import java.util.Map;

public class TotalCorrectHeadRoundGroup extends RelativeLayout {
    private CircleProgressBar mCircleProgressBar;
    private TextView          tvTotalCorrectHeadNum;
    private TextView          tvTotalCorrectHeadInfo;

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

    private void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.layout_total_correct_head_round_group, this);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.circle_progress_head_ratio);
        tvTotalCorrectHeadNum = (TextView) findViewById(R.id.tv_total_correct_head_num);
        tvTotalCorrectHeadInfo = (TextView) findViewById(R.id.tv_total_correct_head_info);
    }

    /**
     * Key 1 of the map gives the progress and key 0 gives the maximum. A null map or a missing key
     * leaves that value at 0. For example, {0:30, 1:12} sets the bar to 12 of 30 and shows the
     * ratio text plainly. With {0:30, 1:30} the values are equal, so the first two characters (the
     * digit count of "30") are colored color_333333. The span assumes the formatted string begins
     * with the progress number.
     */
    public void setTextContent(@StringRes int headInfoValue, Map<Integer, Integer> numDetailMap) {
        Integer progressNum = 0;
        Integer maxNum = 0;
        if (null != numDetailMap) {
            Integer headNum = numDetailMap.get(1);
            Integer stuNum = numDetailMap.get(0);

            if (null != headNum) progressNum = headNum;
            if (null != stuNum) maxNum = stuNum;
        }
        mCircleProgressBar.setMax(maxNum);
        mCircleProgressBar.setProgress(progressNum);
        String ratioValue = Utils.getString(R.string.ratio, progressNum, maxNum);
        // equals compares the boxed values. Using == would compare references, which can differ
        // for equal values outside the small Integer cache.
        if (progressNum.equals(maxNum)) {
            SpannableString spannableString = new SpannableString(ratioValue);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Utils.getColor(R.color.color_333333));
            spannableString.setSpan(foregroundColorSpan, 0, String.valueOf(progressNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTotalCorrectHeadNum.setText(spannableString);
        } else {
            tvTotalCorrectHeadNum.setText(ratioValue);
        }
        tvTotalCorrectHeadInfo.setText(headInfoValue);
    }
}
