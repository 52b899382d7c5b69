/*
 * A text view with a normal and a checked look, each a text color plus an optional background
 * resource, which also dims itself while a finger is down. Colors, backgrounds and the pressed
 * alpha come from XML attributes at construction and can be replaced later. setChecked applies the
 * pair for the chosen state. setBg only stores ids, so its change shows after the next setChecked
 * or setColor call.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.business_module.R;

public class CheckStateTextView extends AppCompatTextView {

    /**
     * Mirrors the enabled flag so onTouchEvent can skip the press dimming. setEnabled keeps it in
     * step, and every constructor sets it to true before init runs.
     */
    private boolean isEnable;// 是否可以点击
    private int bgNormalResId;
    private int bgCheckedResId;
    /**
     * Despite the names, both text fields hold resolved color ints, read with getColor or passed
     * to setTextColor, not resource ids.
     */
    private int textNormalColorId;
    private int textCheckedColorId;
    private boolean isChecked;
    /**
     * Alpha applied while pressed; 1 is restored on release or cancel.
     */
    private float pressedAlpha = 0.4f;

    public CheckStateTextView(Context context) {
        super(context);
        isEnable = true;
        init(context, null);
    }

    public CheckStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isEnable = true;
        init(context, attrs);
    }

    public CheckStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isEnable = true;
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // attrs may be null when built from code. Text colors then fall back to the current text
        // color, background ids to 0 and the alpha to 0.4.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckStateTextView);
        if (a != null) {
            textNormalColorId = a.getColor(R.styleable.CheckStateTextView_text_color_normal, getCurrentTextColor());
            textCheckedColorId = a.getColor(R.styleable.CheckStateTextView_text_color_check, getCurrentTextColor());
            bgNormalResId = a.getResourceId(R.styleable.CheckStateTextView_text_bg_res_normal, 0);
            bgCheckedResId = a.getResourceId(R.styleable.CheckStateTextView_text_bg_res_check, 0);
            pressedAlpha = a.getFloat(R.styleable.CheckStateTextView_text_press_alpha, 0.4f);
            a.recycle();
        }
        // Applies the normal look at construction, since isChecked starts false.
        setChecked(isChecked);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable views keep their alpha unchanged and get only the stock touch
        // handling.
        if (!this.isEnable || !this.isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(pressedAlpha);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
            default:
                break;
        }
        // Always hands on to the superclass so click handling still runs; its return value is
        // passed back unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.isEnable = enabled;
    }

    /**
     * 设置文字颜色
     */
    public void setColor(int normalId, int checkId) {
        textNormalColorId = normalId;
        textCheckedColorId = checkId;
        // The backgrounds reapplied here are the stored ones, so an earlier setBg call also takes
        // effect now.
        if (isChecked) {
            setTextColor(checkId);
            setBackGround(bgCheckedResId);
        } else {
            setTextColor(normalId);
            setBackGround(bgNormalResId);
        }
    }

    /**
     * 设置背景图片
     */
    public void setBg(int normalRedId, int chekRedId) {
        // A zero id leaves the stored background unchanged rather than clearing it.
        if (normalRedId != 0) {
            bgNormalResId = normalRedId;
        }
        if (chekRedId != 0) {
            bgCheckedResId = chekRedId;
        }
    }

    private void setBackGround(int id) {
        // Zero means no background is configured, so the current background is kept.
        if (id != 0) {
            setBackgroundResource(id);
        }
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        if (checked) {
            setTextColor(textCheckedColorId);
            setBackGround(bgCheckedResId);
        } else {
            setTextColor(textNormalColorId);
            setBackGround(bgNormalResId);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }
}
