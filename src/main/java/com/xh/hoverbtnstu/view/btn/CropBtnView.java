/*
 * Drives the student's screenshot button for the Q&A feature. A tap that passes the quick-click,
 * interaction and notebook-capacity checks broadcasts a screenshot request and locks the button
 * for five seconds. Visibility is decided in isValid from flags pushed in by the setters. The
 * enabled state combines the teacher's switch with the in-progress lock that mAskAnswerRunnable
 * releases on the shared main handler, and clearAll cancels a pending release.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.smartclassstu.R;
import com.xh.wenda.stu.manager.StuWenDaModuleHelper;

/**
 * <li>问答</li>
 */

public class CropBtnView extends BaseBtnView {
    private static final String TAG = "CropBtnView";

    public CropBtnView(Context context) {
        super(context);
        init(context);
    }

    public CropBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CropBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG, "CropBtnView: ");
        init(context);

    }

    //点高度
    private int height;

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setIsSynSoundRecord(boolean isSynSoundRecord) {
        this.isSynSoundRecord = isSynSoundRecord;
    }

    public void setIsCloudBean(boolean isCloudBean) {
        this.isCloudeBean = isCloudBean;
    }

    /**
     * These flags are fed by the setters and combined in isValid. All start false except
     * isPlaying, so the button is invalid until the setters run.
     */
    private boolean isSync;
    private boolean isPlaying = true;
    private boolean isSynSoundRecord;
    private boolean hasPermission;
    private boolean isCloudeBean;
    /**
     * Only stored and returned by getStatus; nothing else here reads it, so status changes do not
     * alter the view.
     */
    private BtnStatus mBtnStatus;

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
        // Read before the layout params because getItemHeight returns this field; reversing the
        // order would give a height of 0.
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getItemHeight(context)));
        // setValue relies on this field, so it is usable only after init, which every constructor
        // calls.
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
        initListener();
    }

    @Override
    public void clearAll() {
        // Drops a pending unlock from the shared main handler so it does not run after teardown.
        XHApplication.mMainHandler.removeCallbacks(mAskAnswerRunnable);
    }


    @Override
    public int getLeft(Context context) {
        return 0;
    }


    @Override
    public boolean isValid() {
        // hasPermission appears in both branches, so without it the button is never valid.
        // Example: isSync false, isCloudeBean true and hasPermission true give true. isSync,
        // isPlaying and hasPermission true with isSynSoundRecord true and isCloudeBean false give
        // false.
        return (isSync && isPlaying && hasPermission && !isSynSoundRecord) || (isCloudeBean && hasPermission);
    }

    @Override
    public String getDescribe() {
        return "问答";
    }


    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void setEnable(boolean isEnable) {
        setEnabled(isEnable);
    }

    @Override
    public void teaSetEnable(boolean isEnable) {
        isTeaSetEnable = isEnable;
        // During the five-second lock the teacher's value is only stored, and mAskAnswerRunnable
        // applies it when the lock ends. Example: a tap at 0 s and a teacher enable at 2 s leave
        // the button disabled until 5 s, when it enables.
        if (!isProgress) {
            setEnable(isEnable);
        }
    }

    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }

    private KeepImageView mKeepImageView;
    private boolean isTeaSetEnable = true;
    /**
     * Ends the lock started by a tap. It clears isProgress first so later teaSetEnable calls apply
     * directly, then re-enables only if the teacher switch allows; a button the teacher disabled
     * meanwhile stays disabled.
     */
    private Runnable mAskAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            isProgress = false;
            if (isTeaSetEnable) {
                setEnabled(true);
            }
        }
    };
    /**
     * True from a tap until mAskAnswerRunnable runs.
     */
    private boolean isProgress;

    private void initListener() {
        setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Interception is queried with false; when it returns true the tap is dropped with no
            // message and no lock.
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                return;
            }
            // When the notebook cannot take another page, a toast says the screenshot is refused
            // and the button stays enabled.
            if (!StuWenDaModuleHelper.getInstance().getStuWenDaCallback().canAddNewNote()) {
                ToastUtils.showShortSafe("笔记本页数已达上限，不能截图!");
                HLog.d(TAG, "笔记本页数已达上限");
                return;
            }

            //开始截图
            ContextMessage.sendMsg("stu_start_screen_shot", "");
            // The lock is set only after the request is sent. Disabling the view stops further
            // taps from reaching this listener until the runnable re-enables it.
            setEnable(false);
            isProgress = true;
            // 5 * 1000 ms gives a five-second lock on the shared main handler; clearAll cancels
            // it.
            XHApplication.mMainHandler.postDelayed(mAskAnswerRunnable, 5 * 1000);
        });
    }

    private KeepImageView genContentView(Context c) {
        // A dp_70 by dp_36 box centred in a RelativeLayout parent; FIT_XY stretches the crop icon
        // to fill it exactly.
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
        drawIcon.setImageResource(R.drawable.hoverbtns_icon_crop);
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
}
