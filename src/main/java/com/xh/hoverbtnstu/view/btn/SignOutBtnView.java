/*
 * A hover-panel button that asks StuSignBeforehandManager to show the sign-out confirmation dialog
 * when tapped. Every constructor runs init, which sizes the row to dp_58, builds a centred icon,
 * sets the click listener and enables the view. The button is valid only when setShowSignOut(true)
 * has been called and permission holds. It registers no outside listeners, so clearAll has nothing
 * to release, and teacher enable requests have no effect.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.sign.manager.StuSignBeforehandManager;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.smartclassstu.R;

public class SignOutBtnView extends BaseBtnView {

    private static final String TAG = "SignOutBtnView";
    /**
     * Starts false, so the button is invalid until a caller sets it with setShowSignOut(true).
     */
    private boolean isShowSignOut;
    private boolean hasPermission = true;
    private int height;
    private KeepImageView mKeepImageView;
    private BtnStatus mBtnStatus;

    public SignOutBtnView(Context context) {
        super(context);
        init(context);
    }

    public SignOutBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignOutBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setShowSignOut(boolean showSignOut) {
        this.isShowSignOut = showSignOut;
    }

    public void setHasPermission(boolean hasPermission) {
        LLog.d(TAG, "setHasPermission: hasPermission: " + hasPermission);
        this.hasPermission = hasPermission;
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
        // Assigned before the next line because getItemHeight returns this field.
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
        initListener();
        setEnable(true);
    }

    @Override
    public boolean isValid() {
        // Both must hold; hasPermission starts true, so in practice isShowSignOut decides until
        // permission is revoked.
        return isShowSignOut && hasPermission;
    }


    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void setEnable(boolean isEnable) {
        // Sets the view's enabled state directly, with no second flag combined in.
        setEnabled(isEnable);
    }

    /**
     * The empty body ignores teacher requests, so only setEnable changes whether the view can be
     * clicked.
     */
    @Override
    public void teaSetEnable(boolean isEnable) {

    }

    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }


    private void initListener() {
        setOnClickListener(view -> {
            // The quick-click check blocks repeated taps from opening the dialog more than once in
            // a short span.
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                StuSignBeforehandManager.getInstance().showSignOutConfirmDialog();
            }
        });
    }

    /**
     * Builds a dp_70 by dp_36 KeepImageView with a RelativeLayout centring rule around a single
     * FIT_XY icon that fills it.
     */
    private KeepImageView genContentView(Context context) {
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int height = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView contentView = new KeepImageView(context);
        contentView.setSize(width, (int) context.getResources().getDimension(R.dimen.dp_36));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.setLayoutParams(layoutParams);
        ImageView imgView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        imgView.setLayoutParams(params);
        imgView.setImageResource(R.drawable.hoverbtns_icon_sign_out);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.addView(imgView);
        return contentView;
    }

    @Override
    public String getDescribe() {
        return "签退";
    }

    @Override
    public int getLeft(Context context) {
        // Always 0, with no per-button offset.
        return 0;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }

    @Override
    public void setShowArray(int position, boolean show) {

    }

    @Override
    public void clearAll() {
    }
}
