/*
 * An image view that swaps between two drawables by checked state and dims itself while pressed.
 * The drawable ids and pressed alpha come from XML attributes or from setImageRes. setChecked
 * shows the matching image, and init calls it once so the normal image appears at start.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.xh.business_module.R;

/**
 * @desc 选中图片状态可改变
 */
public class CheckStateImageView extends AppCompatImageView {


    private int mNormalImageRes;
    private int mCheckImageRes;
    private boolean mIsChecked;
    private float mPressedAlpha = 0.4f;

    public CheckStateImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckStateImageView);
        if (typedArray != null) {
            mNormalImageRes = typedArray.getResourceId(R.styleable.CheckStateImageView_image_normal_id, 0);
            mCheckImageRes = typedArray.getResourceId(R.styleable.CheckStateImageView_image_check_id, 0);
            // When the attributes are absent, both ids default to 0 and the alpha to 0.4.
            mPressedAlpha = typedArray.getFloat(R.styleable.CheckStateImageView_image_press_alpha, 0.4f);
            typedArray.recycle();
        }
        setChecked(mIsChecked);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Views that are not clickable get no dimming.
        if (!isClickable()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(mPressedAlpha);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel also restores full opacity, so a gesture taken over by a parent does not
                // leave the view dimmed.
                setAlpha(1.0f);
                break;
        }
        // Touch still goes to the parent class, so click listeners and pressed state work as
        // usual.
        return super.onTouchEvent(event);
    }

    /**
     * An id of 0 keeps the current one. The shown image does not change until the next setChecked
     * call.
     */
    public void setImageRes(int normalImageResId, int checkImageResId) {
        if (normalImageResId != 0) {
            mNormalImageRes = normalImageResId;
        }
        if (checkImageResId != 0) {
            mCheckImageRes = checkImageResId;
        }
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
        if (mIsChecked) {
            setImageResource(mCheckImageRes);
        } else {
            setImageResource(mNormalImageRes);
        }
    }


    public boolean isChecked() {
        return mIsChecked;
    }
}
