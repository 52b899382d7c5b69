/*
 * Stacks a centered TextView and an ImageView, both filling this RelativeLayout, and can spin the
 * image without stopping. The constructors build both children through init. The chainable setters
 * store the text, color and image, and pass them on to the children once those exist. Rotation
 * runs only while auto-animation is on and the view is attached to a window. setAutoAnim and
 * onAttachedToWindow start it through doAnim, while turning the flag off or detaching cancels it,
 * so the flag and the attachment state together decide whether the animator runs.
 */
package com.xh.business_module.schoolmode.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;

/**
 * description:圆形旋转ImageView
 */
public class CircleProgressBar extends RelativeLayout {

    private TextView tvText;
    private ImageView ivImg;
    /**
     * Rebuilt on every doAnim call; each cycle turns the image once, from 0 to 360 degrees.
     */
    private ValueAnimator mValueAnimator;
    private int textSize;
    private boolean isAutoAnim;
    /**
     * Lets setAutoAnim start or cancel the animator only while attached; before attachment the
     * flag is just recorded, and onAttachedToWindow acts on it.
     */
    private boolean isAttachWindow;
    private String text;
    private int textColor;
    private int resId;
    /**
     * Milliseconds per full turn: 360 degrees over 1500 ms at a linear rate is 0.24 degrees per
     * millisecond.
     */
    private static final int ANIM_DURATION = 1500;

    public CircleProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // getDimension returns pixels, so createTextView applies this size with COMPLEX_UNIT_PX to
        // avoid scaling it a second time; it must be assigned before the TextView is created.
        textSize = (int) context.getResources().getDimension(R.dimen.dp_26);
        tvText = createTextView(context);
        if (textColor != 0) {
            tvText.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
        // Added after the TextView, so the image is drawn above the text where they overlap.
        ivImg = createImageView(context);
        if (resId != 0) {
            ivImg.setImageResource(resId);
        }
    }

    public CircleProgressBar setText(String text) {
        this.text = text;
        if (tvText != null) {
            tvText.setText(text);
        }
        return this;
    }

    public CircleProgressBar setTextColor(int color) {
        this.textColor = color;
        if (tvText != null) {
            tvText.setTextColor(color);
        }
        return this;
    }

    public CircleProgressBar setCircleImg(int resId) {
        this.resId = resId;
        if (ivImg != null) {
            ivImg.setImageResource(resId);
        }
        return this;
    }

    public CircleProgressBar  setAutoAnim(boolean autoAnim) {
        isAutoAnim = autoAnim;
        // When not attached, only the flag changes and no animator is touched.
        if (isAttachWindow) {
            if (isAutoAnim) {
                doAnim();
            } else {
                if (mValueAnimator != null && mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                }
            }
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachWindow = true;
        if (isAutoAnim) {
            doAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachWindow = false;
        // Stops rotation updates once the view leaves the window; reattaching restarts them only
        // if auto-animation is still on.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(textView, layoutParams);
        return textView;
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, layoutParams);
        return imageView;
    }

    private void doAnim() {
        // Cancels a running animator first, so repeated calls never leave two animators rotating
        // the same image.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0, 360);
        mValueAnimator.setDuration(ANIM_DURATION);
        // INFINITE with RESTART jumps from 360 back to 0, which looks identical, so with the
        // linear interpolator the spin appears continuous at constant speed.
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener((value) -> {
            float curValue = (float) value.getAnimatedValue();
            // setRotation turns around the view's pivot, which defaults to its center; since the
            // image fills the layout, it spins about the layout's center.
            ivImg.setRotation(curValue);
        });
        mValueAnimator.start();
    }
}
