/*
 * Shows a centered, non-touch-modal hint dialog with a "知道了 N" button. The button counts down from
 * 3 once a second, and the dialog closes itself when the count reaches zero or when the button is
 * tapped. A Handler message with what == 0 drives each tick: the handler lowers countDownTime and
 * then either refreshes the label and posts the next tick, or dismisses the dialog. The layout,
 * width and height all depend on isYunKeTangApp, so each app variant gets its own hint layout and
 * size.
 */
package com.xh.explain.stu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.common.base.BaseDialogFragment;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.Utils;
import com.xh.explain_module.R;

public class BeginToExplainDialog extends BaseDialogFragment {

    private TextView mTextView;
    /**
     * Seconds left before the dialog closes itself. Only the handler lowers it, once per second.
     */
    private int countDownTime = 3;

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
            // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog's bounds to the windows
            // behind it, so the screen underneath stays usable while the hint shows.
            mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(mParams);
        }
    }

    @Override
    protected int getDialogWidth() {
        // This size must suit the layout that getRootViewLayout picks for the same app variant.
        return Utils.getDimension(RoleJudgmentHelper.getInstance().isYunKeTangApp() ? R.dimen.dp_328 : R.dimen.dp_320);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(RoleJudgmentHelper.getInstance().isYunKeTangApp() ? R.dimen.dp_247 : R.dimen.dp_400);
    }
    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected int getRootViewLayout() {
        // Both layouts must contain tv_got_it, because initView looks it up and uses it without a
        // null check.
        return RoleJudgmentHelper.getInstance().isYunKeTangApp() ? R.layout.tutor_dialog_speak_hint:R.layout.dialog_begin_to_explain;
    }


    @Override
    protected void initView() {
        mTextView = mRootView.findViewById(R.id.tv_got_it);
        mTextView.setOnClickListener((v) -> {
            dismissAllowingStateLoss();
        });
        // The label shows 3 at once, and the first tick comes one second later.
        mHandler.sendEmptyMessageDelayed(0, 1000);
        setCountDownText(countDownTime);
    }

    private void setCountDownText(long s) {
        mTextView.setText("知道了 "+s);
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates it. This
     * field is set up when the fragment is constructed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // Trace from 3: the first tick shows "知道了 2", the second shows "知道了 1", and the
                // third reaches 0 and dismisses without posting again. The dialog therefore closes
                // about three seconds after initView.
                countDownTime--;
                if(countDownTime == 0){
                    hideDialog();
                }else {
                    setCountDownText(countDownTime);
                    mHandler.sendEmptyMessageDelayed(0,1000);
                }
            }
        }
    };

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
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
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending ticks stops a late message from updating the label or dismissing a
        // fragment that has already been destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
