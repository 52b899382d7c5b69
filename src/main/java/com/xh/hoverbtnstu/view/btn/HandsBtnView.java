/*
 * Builds a fixed-height hover-bar row with a hand-raise icon. A click asks the tutor hand-up
 * helper to change status and then locks the button for ten seconds. Before acting, the click must
 * pass quick-click, super-role and head-bar lock checks, in that order. While the timer runs,
 * isProgress is true and teaSetEnable only records the teacher's choice. The posted runnable
 * clears the flag and re-enables the button only if the last recorded teacher setting allows it,
 * and clearAll removes that pending runnable from the main handler.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.arouter.tutorhandup.StuTutorHandsUpHelper;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.smartclassstu.R;

public class HandsBtnView extends BaseBtnView {

    private static final String TAG = "HandsBtnView";

    private BtnStatus mBtnStatus;
    private int height;
    private KeepImageView mKeepImageView;

    /**
     * isPlaying, isSynComment and hasPermission start true, so isValid is true from the start even
     * though isSync starts false.
     */
    private boolean isPlaying = true;
    private boolean isSynComment = true;  // 同步老师点评数据结果
    private boolean hasPermission = true;

    /**
     * This is the last teacher choice. mHandsUpRunnable reads it when the ten-second lock ends.
     */
    private boolean isTeaSetEnable = true;

    /**
     * Set by a click and cleared by mHandsUpRunnable. It marks the ten-second window in which
     * teacher changes are deferred.
     */
    private boolean isProgress;  // 是不是进度条在转
    private boolean isSync;  // 同步老师点评数据结果

    public HandsBtnView(Context context) {
        super(context);
        init(context);
    }

    public HandsBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandsBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setSync(boolean sync) {
        this.isSync = sync;
    }

    public void setPlaying(boolean isPlaying) {
        LLog.d(TAG, "setPlaying: isPlaying: " + isPlaying);
        this.isPlaying = isPlaying;
    }

    public void setSynComment(boolean isSynComment) {
        this.isSynComment = isSynComment;
    }

    @Override
    public void setStatus(BtnStatus btnStatus) {
        this.mBtnStatus = btnStatus;
    }

    @Override
    public BtnStatus getStatus() {
        return mBtnStatus;
    }

    @Override
    public void init(Context context) {
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
        // Attaches the click handler; because init runs once per constructor, there is exactly one
        // listener.
        initListener();
    }

    public void setHasPermission(boolean hasPermission) {
        LLog.d(TAG, "setHasPermission: hasPermission: " + hasPermission);
        this.hasPermission = hasPermission;
    }

    @Override
    public void clearAll() {
        // Cancels a pending re-enable so that it cannot fire after clearing. The button keeps
        // whatever enabled state it had at that moment.
        XHApplication.mMainHandler.removeCallbacks(mHandsUpRunnable);
    }

    @Override
    public boolean isValid() {
        // Either path to true needs hasPermission. For example, isSync false with isSynComment
        // true and hasPermission true gives true; isSync false with isSynComment false gives false
        // whatever isPlaying is.
        return ((isSync && isPlaying) || isSynComment) && hasPermission;
    }

    @Override
    public void setShowArray(int position, boolean isShow) {

    }

    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void setEnable(boolean isEnable) {
        this.setEnabled(isEnable);
    }

    @Override
    public void teaSetEnable(boolean isEnable) {
        this.isTeaSetEnable = isEnable;

        // During the lock the value is only stored; mHandsUpRunnable applies it when the timer
        // ends.
        if (!isProgress) {
            setEnable(isEnable);
        }
    }

    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }

    private KeepImageView genContentView(Context context) {
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int contentHeight = (int) context.getResources().getDimension(R.dimen.dp_36);
        int sizeHeight = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView mKeepImageView = new KeepImageView(context);
        mKeepImageView.setSize(width, sizeHeight);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, contentHeight);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mKeepImageView.setLayoutParams(relativeLayoutParams);

        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(width, contentHeight);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setImageResource(R.drawable.hoverbtns_icon_hands);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mKeepImageView.addView(imageView);
        return mKeepImageView;
    }


    private void initListener() {
        this.setOnClickListener(view -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            HLog.d(TAG, "点击举手");

            // 判断是否超级学生
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                HLog.d(TAG, "超级学生，不能举手");
                return;
            }

            // The click proceeds only when SynHeadBar.isLock returns true. Otherwise the student
            // gets a short toast and the click is dropped.
            if (!SynHeadBar.isLock()) {
                ToastUtils.showShort("解锁中，不能举手");
                HLog.d(TAG, "解锁中，不能举手");
                return;
            }
            // After the status change request, the button is disabled, so a disabled view gets no
            // further clicks. isProgress is set so that a teacher enable arriving during the wait
            // cannot unlock it early.
            StuTutorHandsUpHelper.getInstance().doChangedStatus(1);
            setEnabled(false);
            isProgress = true;
            // 10 * 1000 ms is a ten-second lock, scheduled on the shared main handler that
            // clearAll also uses.
            XHApplication.mMainHandler.postDelayed(mHandsUpRunnable, 10 * 1000);
        });
    }

    private Runnable mHandsUpRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the lock window first, so that later teaSetEnable calls apply directly again.
            // If the teacher disabled the button during the wait, it stays disabled.
            isProgress = false;
            //这里应该判断老师是否具有权限
            if (isTeaSetEnable) {
                HandsBtnView.this.setEnabled(true);
            }
        }
    };

    @Override
    public String getDescribe() {
        return "举手";
    }

    @Override
    public int getLeft(Context context) {
        return 0;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }
}
