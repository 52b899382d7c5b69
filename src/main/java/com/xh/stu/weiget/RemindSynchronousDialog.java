/*
 * Centered calibration dialog that cannot be cancelled, with a confirm button and an image that
 * spins while the dialog is resumed. onResume builds the rotation animator when none exists and
 * starts it from the saved play time; onPause saves that time and pauses; onDismiss drops the
 * animator so the next showing builds a new one. isClick makes the confirm observer fire at most
 * once per showing and is cleared by the setter and on dismiss. The "student_close_fragmentdialog"
 * message closes the dialog.
 */
package com.xh.stu.weiget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.OneDrawableUnits;

/**
 * @description：学生校准弹窗
 */
public class RemindSynchronousDialog extends BaseDialogFragment implements View.OnClickListener {
    private RemindSynchronousObserver mRemindSynchronousObserver;
    private ImageView mImageView;
    private ImageView mCenterDynamicIv;
    private ObjectAnimator mObjectAnimator;
    /**
     * Play time saved in onPause and used to restart the spin where it stopped.
     */
    private long mCurrentPlayTime;
    /**
     * Guards against a second confirm tap calling the observer again.
     */
    private boolean isClick = false;


    public void setRemindSynchronousObserver(RemindSynchronousObserver remindSynchronousObserver) {
        // Registering an observer re-arms the confirm button for a new showing.
        this.isClick = false;
        mRemindSynchronousObserver = remindSynchronousObserver;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isClick = false;
        if (mCenterDynamicIv != null) {
            mCenterDynamicIv.clearAnimation();
        }
        // Dropped so the next startAnimator builds a fresh animator for the current image view.
        mObjectAnimator = null;
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAnimator();
    }

    /**
     * @desc: 开启动画
     */
    private void startAnimator() {
        // One full turn every 1000 ms at constant speed, repeating from 0 degrees with no end.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mCenterDynamicIv, "rotation", 0f, 360f);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mObjectAnimator.setDuration(1000);
        }
        // Restores the saved point, e.g. 250 ms puts the image at 90 degrees before it continues.
        mObjectAnimator.setCurrentPlayTime(mCurrentPlayTime);
        mObjectAnimator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mObjectAnimator != null) {
            // Saved before pausing so onResume can continue from the same angle.
            mCurrentPlayTime = mObjectAnimator.getCurrentPlayTime();
            mObjectAnimator.pause();
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_remind_synchronous_dialog;
    }

    @Override
    protected void initView() {
        mImageView = generateFindViewById(R.id.btn_remind_synchronous_go);
        mImageView.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.dialog_synchronous_btn));
        mCenterDynamicIv = generateFindViewById(R.id.syn_center_dynamic_iv);
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if (action.equals("student_close_fragmentdialog")) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            //确认查看提醒点击
            if (isClick) {
                return;
            }
            isClick = true;
            // The dialog closes before the observer runs.
            dismissAllowingStateLoss();
            if (mRemindSynchronousObserver != null) {
                mRemindSynchronousObserver.onConfirmClick();
            }
        }
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    public interface RemindSynchronousObserver {
        void onConfirmClick();
    }

}
