/*
 * A RecyclerView that caps its measured height at a configured maximum and whose scrolling can be
 * switched off entirely. The maximum and an isSyn flag are read from XML. When isSyn is set, the
 * maximum is converted through TextViewAdaptationUtil, and the list stops intercepting events from
 * devices whose name matches PENSEC.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.ztkt.R;

/**
 * <b>描述: 最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * A value of -1 or any other non-positive value means there is no height cap.
     */
    private int maxHeight = -1;

    private boolean isSyn = false;
    //是否可以滑动、
    private boolean isSlide = true;

    //手写笔的type
    public static final String PENSEC ="sec_e-pen,wacom_pen";

    /**
     * This constructor skips initialize, so maxHeight stays -1 and isSyn stays false.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autofit);
        maxHeight = a.getInteger(R.styleable.autofit_scMaxHeight, -1);
        isSyn = a.getBoolean(R.styleable.autofit_scSyn, false);
        a.recycle();

        if (isSyn){
            // The conversion runs only here at inflation. setMaxHeight stores its argument as
            // given.
            maxHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(maxHeight);
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        if (maxHeight > 0) {
            // AT_MOST lets shorter content stay short. For example, a max of 400 with 250 of
            // content measures 250, while 600 of content is clipped to 400.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        String type = "";
        // When the device name cannot be read, type stays an empty string and the stack trace is
        // printed.
        try {
            type = e.getDevice().getName();
        }catch (Exception exception){
            exception.printStackTrace();
        }
        if (!isSlide){
            return isSlide;
        }
        // This is a substring test on PENSEC, so a device name equal to either listed entry, such
        // as wacom_pen, matches.
        if (PENSEC.contains(type) && isSyn){
            //笔
            return false;
        }else {
            return super.onInterceptTouchEvent(e);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // While sliding is disabled, the event is neither handled by the list nor passed to its
        // children, so item clicks stop as well.
        if (!isSlide){
            return isSlide;
        }else {
            return super.dispatchTouchEvent(e);
        }
    }

    /**
     * 设置是否可以滑动
     */
    public void setSlide(boolean slide) {
        isSlide = slide;
    }

}
