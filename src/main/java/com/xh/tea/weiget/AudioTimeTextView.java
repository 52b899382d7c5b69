/*
 * A compound view that shows an audio duration as separate minute and second fields, inflated from
 * a layout into this LinearLayout.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xh.business_module.R;

public class AudioTimeTextView extends LinearLayout {

    // 计时器 - 分钟
    private TimerTextView tvAudioTimeMinute;
    // 计时器 - 秒
    private TimerTextView tvAudioTimeSecond;

    public AudioTimeTextView(Context context) {
        // The shorter constructors chain to the three-argument one, so initView runs once
        // whichever constructor is used.
        this(context, null);
    }

    public AudioTimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as root and attaches the children, so the id lookups below
        // search the layout just added. A missing id leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_time_text_view, this);
        tvAudioTimeMinute = (TimerTextView) findViewById(R.id.tv_audio_time_minute);
        tvAudioTimeSecond = (TimerTextView) findViewById(R.id.tv_audio_time_second);
    }

    /**
     * 设置时间
     *
     * @param audioTimeMinute 音频时间--分钟
     * @param audioTimeSecond 音频时间--秒
     */
    public void setTimeContent(String audioTimeMinute, String audioTimeSecond) {
        // Text is set exactly as given, with no padding or formatting, so the caller supplies
        // values such as "03" and "07" for three minutes seven seconds. A null field is skipped.
        if (tvAudioTimeMinute != null) {
            tvAudioTimeMinute.setText(audioTimeMinute);
        }
        if (tvAudioTimeSecond != null) {
            tvAudioTimeSecond.setText(audioTimeSecond);
        }
    }
}
