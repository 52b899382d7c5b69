/*
 * A dp_1-high divider placed among the hover buttons: a plain View with a fixed background colour
 * inside horizontal padding, with no click handling. It fulfils the same BaseBtnView contract as
 * the buttons, so isValid uses the sync, playing and permission flags. Unlike the buttons,
 * hasPermission starts false here, so the divider is invalid until setHasPermission(true) and
 * setSync(true) are both called.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.smartclassstu.R;

/**
 * @describe 分割线
 */
public class SplitView extends BaseBtnView {

    private static final String TAG = "SplitView";
    private boolean isSync;//同步状态
    private boolean isPlaying = true;
    private int height;
    /**
     * Defaults to false, so permission must be granted explicitly before isValid can return true.
     */
    private boolean hasPermission;
    private BtnStatus mBtnStatus;

    public SplitView(Context context) {
        super(context);
        init(context);
    }

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @Override
    public void teaSetEnable(boolean isEnable) {
        // Teacher requests go straight through to setEnabled, since the divider has no other
        // enable source.
        setEnable(isEnable);
    }

    @Override
    public void setStatus(BtnStatus btnStatus) {
        mBtnStatus = btnStatus;
    }

    @Override
    public BtnStatus getStatus() {
        return mBtnStatus;
    }

    @Override
    public void init(Context context) {
        // dp_1 is the divider's thickness; getItemHeight returns this field, so it must be set
        // before the next line.
        height = (int) context.getResources().getDimension(R.dimen.dp_1);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        addView(genLineView(context));
        setGravity(Gravity.CENTER);
        initListener();
        // Called last, after the line view and gravity are in place.
        setUseEnable(false);
    }


    @Override
    public boolean isValid() {
        // All three must hold; isPlaying starts true, while isSync and hasPermission start false.
        return isSync && isPlaying && hasPermission;
    }

    @Override
    public void clearAll() {

    }

    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void setEnable(boolean isEnable) {
        setEnabled(isEnable);
    }

    /**
     * Left empty because the divider has no KeepImageView to receive the value.
     */
    @Override
    public void setValue(float value) {

    }

    private View genLineView(Context context) {
        View view = new View(context);
        // The padding is applied to this container rather than the line view, insetting the line
        // by dp_6 on each side.
        setPadding((int) context.getResources().getDimension(R.dimen.dp_6), 0, (int) context.getResources().getDimension(R.dimen.dp_6), 0);
        view.setBackgroundColor(0x14000000);
        return view;
    }

    private void initListener() {

    }

    @Override
    public String getDescribe() {
        return "分割线";
    }

    @Override
    public int getLeft(Context context) {
        return 0;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }


    @Override
    public void setShowArray(int position, boolean show) {

    }

}
