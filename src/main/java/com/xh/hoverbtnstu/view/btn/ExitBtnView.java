/*
 * Builds a fixed-height hover-bar row with a centred exit icon. On click it either starts a class
 * evaluation or asks the student to confirm leaving the classroom. A click must first pass a
 * quick-click check and a super-role check; a compound test on calendar, classroom and PDF state
 * then picks between the evaluation path and a confirmation dialog. The dialog is kept in a field,
 * so that showing a new one or calling clearAll can dismiss it. Disabling the button also hides
 * the leaving-message layout, and validity depends only on the permission flag.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.desktophelper.OpOcClassHelper;
import com.xh.common.base.AppManager;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.pdf.PdfManager;
import com.xh.smartclassstu.R;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;

public class ExitBtnView extends BaseBtnView {

    private static final String TAG = "ExitBtnView";

    private BtnStatus mBtnStatus;
    private int height;
    private KeepImageView mKeepImageView;

    /**
     * Starts true, so isValid returns true until setHasPermission(false) is called.
     */
    private boolean hasPermission = true;

    private boolean isTeaSetEnable = true;

    /**
     * While this is true, teaSetEnable records the teacher's choice but does not apply it.
     */
    private boolean isProgress;  // 是不是进度条在转
    private boolean isSync;  // 同步老师点评数据结果


    public ExitBtnView(Context context) {
        super(context);
        init(context);
    }

    public ExitBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExitBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LLog.d(TAG, "MessageBtnView: ");
        init(context);
    }


    @Override
    public void clearAll() {
        // The null check covers the case where no dialog has been shown yet. Only a dialog that is
        // still showing is dismissed.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }


    public void setSync(boolean sync) {
        this.isSync = sync;
    }

    public void setHasPermission(boolean hasPermission) {
        LLog.d(TAG, "setHasPermission: hasPermission: " + hasPermission);
        this.hasPermission = hasPermission;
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
        // Registers the click handler; the constructor runs it once for each instance.
        initListener();
        // Enables the button explicitly at start. Because the argument is true, setEnable does not
        // touch the leaving-message layout here.
        setEnable(true);
    }

    @Override
    public boolean isValid() {
        return hasPermission;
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
        // Every disable, including one that arrives through teaSetEnable, also hides the
        // leaving-message layout.
        if (!isEnable) {
            StuSendLeavingMsgManager.getInstance().hideLayout();
        }
    }

    @Override
    public void teaSetEnable(boolean isEnable) {
        this.isTeaSetEnable = isEnable;
        // The new value is stored in isTeaSetEnable even when isProgress blocks applying it.
        if (!isProgress) {
            setEnable(isEnable);
        }
    }

    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }

    private void initListener() {
        this.setOnClickListener(view -> {

            // Rapid repeat taps and intercepted super-role students stop here, before any state is
            // checked.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (SuperRoleConfig.isInterceptInteractive(false)) {
                return;
            }
            // The evaluation path needs all of these: isLastOne is true, the scheme type is not 1,
            // and the classroom type is self. On top of that, either the scheme type is not 6, or
            // it is 6 and the PDF has been submitted. For example, last one plus scheme 6 plus
            // self with no PDF submission shows the dialog instead, and scheme type 1 always shows
            // the dialog.
            if (CalendarServiceModuleManager.getInstance().isLastOne()
                    && CalendarServiceModuleManager.getInstance().getSchemeType() != 1
                    && StudentClassRoomConfig.getInstance().isTypeSelf()
                    && ((PdfManager.getInstance().isSubmit() && CalendarServiceModuleManager.getInstance().getSchemeType() == 6)
                    || CalendarServiceModuleManager.getInstance().getSchemeType() != 6)) {
                //最后一次进入随堂测实时评价卡片
                OpOcClassHelper.oneUp(3, null);
                // Runs after the OpOcClassHelper.oneUp call above, so that call happens before the
                // evaluation starts.
                CalendarServiceModuleManager.getInstance().startClassEvaluation();
            } else {
                showExitDialog();
            }


        });
    }

    /**
     * Holds the most recently created dialog, so that clearAll and the next showExitDialog call
     * can reach it.
     */
    private ConfirmDialog mConfirmDialog;

    private void showExitDialog() {
        // Closes any dialog still on screen, so that repeated clicks never stack two
        // confirmations.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        int upCount = StudentClassRoomConfig.getInstance().getUpCount();
        int usCount = Math.max(0, upCount);
        // The dialog is bound to whichever activity AppManager reports as current at click time.
        mConfirmDialog = new ConfirmDialog(AppManager.getAppManager().currentActivity());
        mConfirmDialog.setText("确定退出吗？");
        mConfirmDialog.setConfirm("退出");
        mConfirmDialog.setCancel("不退出");
        mConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // Only confirming broadcasts the "exit_class_room" message with true. Cancelling
                // is not overridden, so it sends nothing from here.
                ContextMessage.sendMsg("exit_class_room", true);
            }
        });
        mConfirmDialog.toShow();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
        imageView.setImageResource(R.drawable.hoverbtns_icon_exit);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mKeepImageView.addView(imageView);
        return mKeepImageView;
    }

    @Override
    public String getDescribe() {
        return "留言";
    }

    @Override
    public int getLeft(Context context) {
        return 0;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }

}
