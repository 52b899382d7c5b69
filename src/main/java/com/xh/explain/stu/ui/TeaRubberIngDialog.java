/*
 * Shows a small dialog near the top of the screen, with no dimming, while it stays open. Touches
 * outside it still reach the screen behind. It inflates a fixed layout and looks up its text view.
 * It does not close itself: the caller has to dismiss it through hideDialog.
 */
package com.xh.explain.stu.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.common.base.BaseDialogFragment;
import com.xh.explain_module.R;

/**
 * Description:老师橡皮擦弹框
 */
public class TeaRubberIngDialog extends BaseDialogFragment {
    private TextView mTextView;
    @Override
    protected void netWorkChange(boolean mobileNet, int netWorkState) {

    }

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getRootViewLayout(), container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams mParams = window.getAttributes();
            // A dimAmount of 0 keeps the content behind the dialog at full brightness.
            mParams.dimAmount = 0;
            mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Window.getAttributes returns the same params object that mParams holds, so this sets
            // mParams.y. With TOP gravity, the dialog moves down from the top edge by dp_100
            // converted to pixels and truncated to an int.
            window.getAttributes().y = (int)getContext().getResources().getDimension(R.dimen.dp_100);
            window.setAttributes(mParams);
        }
    }
    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.tea_rubber_ing_dialog_layout;
    }


    @Override
    protected void initView() {
        mTextView = mRootView.findViewById(R.id.tea_rubber_tv);
    }



    @Override
    protected int getDialogGravity() {
        // TOP gravity is what makes the y offset set in onResume measure down from the top edge of
        // the screen.
        return Gravity.TOP;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    public void hideDialog(){
        // dismissAllowingStateLoss lets this run even after the host's state has been saved, for
        // example while the app is in the background, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
