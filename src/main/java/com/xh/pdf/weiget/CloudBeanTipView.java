/*
 * Shows a tip bar that slides in and out. show sets the text with its trailing hint coloured,
 * makes the view visible and slides it into place. cancel slides it out and hides it once the 500
 * ms animation ends. One Handler carries the delayed hide, and show removes it so a quick show
 * after cancel is not hidden again.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ppt_module.R;

public class CloudBeanTipView extends LinearLayout {

    private static final int ANIM_DURATION = 500;

    private final TranslateAnimation beginAnimation;
    private final TranslateAnimation endAnimation;

    private TextView tvContent;

    private Handler handler = new Handler();

    public CloudBeanTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_cloud_bean_tip, this, true);
        tvContent = findViewById(R.id.tv_view_cloud_bean_tip_content);
        findViewById(R.id.tv_view_cloud_bean_tip_close).setOnClickListener(v -> {
            cancel();
        });
        // Offsets are absolute pixels: the enter animation starts 100 below its final position,
        // and the exit ends 100 below it.
        beginAnimation = new TranslateAnimation(0, 0, 100, 0);
        beginAnimation.setDuration(ANIM_DURATION);
        endAnimation = new TranslateAnimation(0, 0, 0, 100);
        endAnimation.setDuration(ANIM_DURATION);
    }

    public CloudBeanTipView(Context context) {
        this(context, null);
    }

    public void show(String content) {
        handler.removeCallbacksAndMessages(null);
        tvContent.setText(addHighlight(content));
        setVisibility(VISIBLE);
        startAnimation(beginAnimation);
    }

    public void cancel() {
        // An already hidden view is left alone, so a repeated close tap does not replay the exit
        // animation.
        if (getVisibility() == GONE) {
            return;
        }
        startAnimation(endAnimation);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> setVisibility(GONE), ANIM_DURATION);
    }

    /**
     * Colours only the trailing phrase when the text ends with one of the two known hints.
     * Otherwise the span starts at the text length, so nothing is coloured. Example: a
     * 12-character text ending in a 7-character hint colours characters 5 to 12.
     */
    private SpannableString addHighlight(String toDo) {
        SpannableString builder = new SpannableString(toDo);
        final int todoLength = toDo.length();
        int redLength = todoLength;
        if (toDo.endsWith("请重新订正上交")) {
            redLength = todoLength - "请重新订正上交".length();
        } else if (toDo.endsWith("请及时订正")) {
            redLength = todoLength - "请及时订正".length();
        }
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FA9D00"));
        builder.setSpan(colorSpan1, redLength, toDo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


}
