/*
 * Shows elapsed time as MM:SS using five TextViews in a row: two minute digits, a colon and two
 * second digits. A CountDownTimer with a very long total serves as a once-per-second ticker. Each
 * tick measures the time since the value given to setBaseTime and redraws the digits. Once 30
 * minutes is passed, it stops and pins the display at 30:00. setBaseTime must be called before
 * start, because elapsed time is measured from it; setRegularTime shows a fixed value without
 * ticking.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;

import java.util.ArrayList;

/**
 * Description：计时time
 */
public class TimeClockView extends LinearLayout {

    /**
     * Cap on the displayed elapsed time: 30 minutes, that is 1,800,000 ms.
     */
    public final static long MAX_MILLI_SECOND = 30 * 60 * 1000;
    private ArrayList<TextView> textViews;
    private TimerTextView minuteTens, minuteOnes, colon, secondTens, secondOnes;
    private int textSize;
    private int textColor;
    private int textBgRes;
    private int widthSize;//控制宽度
    private int horizontalMarginSize;//控制左右的边距
    private int horizontalPaddingSize;//控制内容的边距左右的边距

    private CountDownTimer countDownTimer;
    /**
     * Milliseconds currently displayed; each tick compares it with the cap.
     */
    private long changTime;
    private Time time;
    /**
     * Start instant on the System.currentTimeMillis clock, since each tick subtracts it from the
     * current time.
     */
    private long baseTime;

    public TimeClockView(Context context) {
        this(context, null);
    }

    public TimeClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeClockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeClockView);
        boolean isTeaWork = typedArray.getBoolean(R.styleable.TimeClockView_tcv_is_empty, false);
        // The tcv_is_empty attribute chooses a text size of 110 or 25, applied in sp to every view
        // by TextView.setTextSize.
        textSize = isTeaWork ? 110 : 25;
        widthSize = (int) typedArray.getDimension(R.styleable.TimeClockView_tcv_widthSize, 0);
        textColor = typedArray.getColor(R.styleable.TimeClockView_tcv_textColor, Color.WHITE);
        textBgRes = typedArray.getResourceId(R.styleable.TimeClockView_tcv_textBgRes, Utils.getColor(R.color.color_00000000));
        horizontalMarginSize = (int) typedArray.getDimension(R.styleable.TimeClockView_tcv_horizontalMarginSize, Utils.getDimension(R.dimen.dp_2));
        horizontalPaddingSize = (int) typedArray.getDimension(R.styleable.TimeClockView_tcv_horizontalPaddingSize, Utils.getDimension(R.dimen.dp_1));
        //回收
        typedArray.recycle();

        // The long total only keeps the timer from finishing; the one-second interval drives the
        // display, and onFinish does nothing.
        countDownTimer = new CountDownTimer(999999999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (changTime <= MAX_MILLI_SECOND) {
                    // The extra 1000 ms shows one second ahead: a base set 4,500 ms ago gives
                    // 5,500 ms, displayed as 00:05.
                    changTime = System.currentTimeMillis() - baseTime + 1000;
                    reSetTime();
                } else {
                    stop();
                    setRegularTime(MAX_MILLI_SECOND);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        // GMT+0 lets set(millis) split a duration into minute and second fields with no time-zone
        // shift.
        time = new Time("GMT+0");

        setOrientation(HORIZONTAL);
        textViews = new ArrayList<>();
        minuteTens = new TimerTextView(context);
        minuteOnes = new TimerTextView(context);
        colon = new TimerTextView(context);

        secondTens = new TimerTextView(context);
        secondOnes = new TimerTextView(context);
        textViews.add(minuteTens);
        textViews.add(minuteOnes);
        textViews.add(colon);
        textViews.add(secondTens);
        textViews.add(secondOnes);
        // One LayoutParams object is shared by the four digit views. The colon keeps default
        // parameters, so tcv_widthSize and the margins do not apply to it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
        lp.setMargins(horizontalMarginSize, 0, horizontalMarginSize, 0);
        if (widthSize != 0) {
            lp.width = widthSize;
        }
        minuteTens.setLayoutParams(lp);
        minuteOnes.setLayoutParams(lp);
        secondTens.setLayoutParams(lp);
        secondOnes.setLayoutParams(lp);

        for (TextView textView : textViews) {
            textView.setPadding(horizontalPaddingSize, 0, horizontalPaddingSize, 0);
            textView.setText("0");
            textView.setBackgroundResource(textBgRes);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }
        colon.setText(":");
        // Color 0 is fully transparent, so the colon has no digit background.
        colon.setBackgroundColor(0);
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public void setRegularTime(long timeInMillis) {
        changTime = timeInMillis;
        reSetTime();
    }

    public void start() {
        // Cancelling first drops any pending tick before the schedule restarts.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stop() {
        countDownTimer.cancel();
    }

    private void reSetTime() {
        // Example: 125,000 ms gives minute 2 and second 5, drawn as 0 2 : 0 5.
        time.set(changTime);
        String minute = String.valueOf(time.minute);
        String second = String.valueOf(time.second);
        setText(minute, minuteTens, minuteOnes);
        setText(second, secondTens, secondOnes);
    }

    private void setText(String content, TextView tensView, TextView onesView) {
        // Two-digit values split into tens and ones, and a single digit gets a leading 0. While
        // ticking, minutes stay within two digits because of the 30-minute cap.
        if (content.length() == 2) {
            tensView.setText(content.substring(0, 1));
            onesView.setText(content.substring(1, 2));
        } else {
            tensView.setText("0");
            onesView.setText(content);
        }
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorRes int textColor) {
        // Takes a color resource id, resolves it and recolors all five views, including the colon.
        this.textColor = getResources().getColor(textColor);
        for (TextView textView : textViews) {
            textView.setTextColor(this.textColor);
        }
    }

    public int getTextBgRes() {
        return textBgRes;
    }

    public void setTextBgRes(int textBgRes) {
        this.textBgRes = textBgRes;
    }
}
