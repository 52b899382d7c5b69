/*
 * Compound vertical LinearLayout that shows a score in a script font above an underline image.
 * setScore formats the number and hides both the text and the underline when the score is
 * negative.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ppt_module.R;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class CloudBeanScoreView extends LinearLayout {
    private TextView tvCloudBeanScore;
    private ImageView ivCloudBeanScoreUnderline;
    private float score;

    public CloudBeanScoreView(Context context) {
        this(context, null);
    }

    public CloudBeanScoreView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CloudBeanScoreView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_cloud_bean_score, this, true);
        setOrientation(LinearLayout.VERTICAL);
        tvCloudBeanScore = findViewById(R.id.tv_cloud_bean_score);
        ivCloudBeanScoreUnderline = findViewById(R.id.iv_cloud_bean_score_underline);
        tvCloudBeanScore.setTypeface(FontProvider.getTypeface(FontType.BRUSH_SCRIPT_MT_ITALIC));
        // Without the custom font, drop the vertical offset
        if (Typeface.DEFAULT.equals(tvCloudBeanScore.getTypeface())) {
            tvCloudBeanScore.setTranslationY(0);
        }

    }

    public void setScore(float score) {
        // The score is padded with one space on each side. Example: 3.0 shows " 3 ". A negative
        // score produces " 0 ", but the text is hidden on the next line.
        tvCloudBeanScore.setText(String.format(" %s ", format(score)));
        // The text and the underline share one visibility rule, and the field keeps the raw value
        // even when it is negative.
        tvCloudBeanScore.setVisibility(score < 0 ? GONE : VISIBLE);
        ivCloudBeanScoreUnderline.setVisibility(score < 0 ? GONE : VISIBLE);
        this.score = score;
    }

    private static String format(float score) {
        if (score < 0) {
            return "0";
        }
        // Whole values print without a decimal part, and all others go through
        // Utils.getFloatWidth2Point.
        return isInt(score) ? String.valueOf((int) score) : String.valueOf(Utils.getFloatWidth2Point(score));
    }

    private static boolean isInt(float score) {
        // The truncating cast matches the float only when there is no fractional part. Example:
        // 4.0f gives true and 4.5f gives false.
        return ((int) score) == score;
    }


}
