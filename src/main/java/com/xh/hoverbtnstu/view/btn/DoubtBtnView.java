/*
 * Drives the student's doubt button. A tap that passes the quick-click and interaction checks
 * sends emoji message "1" through the leaving-message manager. The enabled state depends on three
 * inputs that must agree: the teacher switch, the student's own switch and events from the
 * leave-hand helper. The helper's emoji flag also gates the two switch setters. The leave-hand
 * listener is added during init and removed in clearAll.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.arouter.OnLeaveHandHelper;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.smartclassstu.R;

public class DoubtBtnView extends BaseBtnView {

    public DoubtBtnView(Context context) {
        super(context);
        init(context);
    }

    public DoubtBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubtBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LLog.d(TAG, "DoubtBtnView: ");
        init(context);
    }

    //点高度
    private int height;
    /**
     * isValid needs isSync, isPlaying and hasPermission all true. isSync and hasPermission start
     * false, so their setters must run first.
     */
    private boolean isSync;
    private boolean isPlaying = true;
    private boolean hasPermission;
    private BtnStatus mBtnStatus;
    /**
     * Static, so it is already set when the three-argument constructor logs before init.
     */
    private static final String TAG = "DoubtBtnView";

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setPlaying(boolean isPlaying) {
        LLog.d(TAG, "setPlaying: isPlaying: " + isPlaying);
        this.isPlaying = isPlaying;
    }

    public void setHasPermission(boolean hasPermission) {
        LLog.d(TAG, "setHasPermission: hasPermission: " + hasPermission);
        this.hasPermission = hasPermission;
    }

    @Override
    public void setStatus(BtnStatus b) {
        mBtnStatus = b;
    }

    @Override
    public BtnStatus getStatus() {
        return mBtnStatus;
    }

    @Override
    public void init(Context context) {
        // Set first, because getItemHeight on the next line returns it for the full-width layout
        // params.
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getItemHeight(context)));
        setGravity(Gravity.CENTER);
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
        // initListener registers mOnLeavingMsgStatusListener. Its field initializer runs before
        // the constructor body, so a non-null listener is added.
        initListener();
    }

    @Override
    public void clearAll() {
        // Unregisters the leave-hand listener; the click listener stays on the view.
        OnLeaveHandHelper.getInstance().removeLeaveHandListener(mOnLeavingMsgStatusListener);
    }


    @Override
    public int getLeft(Context context) {
        return 0;
    }


    @Override
    public boolean isValid() {
        // Example: with setSync(true) and setHasPermission(true), and isPlaying left at its
        // default true, the result is true; a later setPlaying(false) alone makes it false.
        return isSync && isPlaying && hasPermission;
    }


    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void setEnable(boolean isEnable) {
        setEnabled(isEnable);
    }

    private KeepImageView mKeepImageView;
    /**
     * Both switches start true, so until teaSetEnable or stuSelfSetEnable is called only the other
     * gates decide.
     */
    private boolean isTeaSetEnable = true;
    private boolean isStuSelfSetEnable = true;
    private void initListener() {
        setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                return;
            }
            // No lock or disable follows the send; repeat taps are held back only by the
            // quick-click check.
            StuSendLeavingMsgManager.getInstance().sendEmojiMsg("1", 0);
        });
        OnLeaveHandHelper.getInstance().addLeaveListener(mOnLeavingMsgStatusListener);
    }


    @Override
    public void teaSetEnable(boolean isEnable) {
        isTeaSetEnable = isEnable;

        // The teacher's value is always stored but applied only when the emoji flag is on and the
        // student switch allows. Example: with isStuSelfSetEnable false, teaSetEnable(true)
        // records true and leaves the view unchanged; a later stuSelfSetEnable(true) then enables
        // it if the emoji flag is on.
        if (OnLeaveHandHelper.getInstance().isEnableEmoji() && isStuSelfSetEnable) {
            setEnable(isEnable);
        }
    }
    public void stuSelfSetEnable(boolean isEnable) {
        isStuSelfSetEnable = isEnable;

        // As in teaSetEnable, the teacher's stored switch must also allow it.
        if (OnLeaveHandHelper.getInstance().isEnableEmoji() && isTeaSetEnable) {
            setEnable(isEnable);
        }
    }


    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }

    private KeepImageView genContentView(Context c) {
        int maxWidth = (int) c.getResources().getDimension(R.dimen.dp_70);
        int maxHeight = (int) c.getResources().getDimension(R.dimen.dp_36);
        int maxValue = (int) c.getResources().getDimension(R.dimen.dp_36);

        KeepImageView rightImage = new KeepImageView(c);
        rightImage.setSize(maxWidth, maxValue);
        RelativeLayout.LayoutParams relDrawable = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
        relDrawable.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightImage.setLayoutParams(relDrawable);
        ImageView drawIcon = new ImageView(c);
        ViewGroup.LayoutParams inintialDrawParamsnew = new ViewGroup.LayoutParams(maxWidth, maxHeight);
        drawIcon.setLayoutParams(inintialDrawParamsnew);
        drawIcon.setImageResource(R.drawable.hoverbtns_icon_doubt);
        drawIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        rightImage.addView(drawIcon);
        return rightImage;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }

    @Override
    public void setShowArray(int tea, boolean show) {

    }

    /**
     * Created by a field initializer, so the same instance reaches addLeaveListener in
     * initListener and removeLeaveHandListener in clearAll.
     */
    private OnLeaveHandHelper.LeaveHandImp mOnLeavingMsgStatusListener = new OnLeaveHandHelper.LeaveHandImp() {
        @Override
        public void onLeaveHandClickable(boolean isClickable, int from) {
            HLog.d("BtnView", "DoubtView clickable: " + isClickable+ " type: "+ from);
            // Only events with from == 0 are acted on; other sources are logged and ignored. This
            // path does not check isEnableEmoji, but both stored switches must be true. Example:
            // with the teacher switch false, an event (true, 0) leaves the view unchanged.
            if (from == 0) {
                if (isTeaSetEnable && isStuSelfSetEnable) {
                    setEnable(isClickable);
                }
            }
        }
    };

    @Override
    public String getDescribe() {
        return "疑问";
    }
}
