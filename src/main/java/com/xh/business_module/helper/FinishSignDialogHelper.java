/*
 * Shows the end-of-class dialog on the top activity, offering prepared-task, blackboard and
 * back-to-desk actions, and passes those taps to the caller's OnDialogClickListener.
 * showFinishDialog closes any open dialog, builds a new one through getADialog and showDialog, and
 * registers a lifecycle listener on the activity held in weakReference so the dialog closes with
 * that activity. dismissDialog closes the dialog and re-arms the one-time message that the next
 * show sends.
 */
package com.xh.business_module.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.authority.AppPermissionManager;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 结束上课签到的dialog助手类
 *
 */
public class FinishSignDialogHelper {
    private static volatile FinishSignDialogHelper instance;
    private CustomDialog aDialog;
    private WeakReference<BaseActivity> weakReference;
    /**
     * True once the up_class_sign_click message has been sent for the current dialog;
     * dismissDialog resets it.
     */
    private boolean alreadyGetSize = false;

    public static FinishSignDialogHelper getInstance() {
        if (instance == null) {
            synchronized (FinishSignDialogHelper.class) {
                if (instance == null) {
                    instance = new FinishSignDialogHelper();
                }
            }
        }
        return instance;
    }

    private FinishSignDialogHelper() {

    }

    public void showFinishDialog(boolean isStartClass, OnDialogClickListener clickListener) {
        if (!alreadyGetSize) {
            alreadyGetSize = true;
            //获取一下课堂的备课工具的情况，为之后的点击逻辑做基础操作
            ContextMessage.sendMsg("up_class_sign_click", "");
        }

        // Only a showing dialog is dismissed; aDialog is then overwritten, and becomes null when
        // there is no top activity.
        if (aDialog != null && aDialog.isShowing()) {
            aDialog.dismiss();
        }
        aDialog = getADialog(isStartClass, clickListener);
        //增加disMiss钩子 销毁逻辑
        if (weakReference.get() != null) {
            weakReference.get().addActivityLifeListener(mActivityLifeListener);
        }

    }
    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int state) {
            if (weakReference == null) {
                return;
            }
            // Events from other activities are ignored; only state values 7 and 8 close the
            // dialog.
            if (activity != weakReference.get()) {
                return;
            }
            //生命周期类型为7或8时关闭弹窗
            if (state == 7 || state == 8) {
                dismissDialog();
            }
        }
    };
    private CustomDialog getADialog(boolean isStartClass, OnDialogClickListener clickListener) {

        // The views are inflated with the application context, while the dialog itself is created
        // on the activity in showDialog.
        View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.dialog_finish_sign_tip_layout, null);
        View tvPrepareTask = view.findViewById(R.id.tv_prepare_task);
        View tvBlackBord = view.findViewById(R.id.tv_black_bord);
        TextView tvDeskTop = (TextView) view.findViewById(R.id.tv_desk_top);
        View tvCancel = view.findViewById(R.id.tv_cancel);
        // Returns null when there is no top activity, and then no dialog is configured.
        CustomDialog customDialog = showDialog(view);
        if (customDialog == null) {
            return null;
        }
        // When a class is starting, the cancel button is hidden and, further down, back presses
        // and outside touches cannot close the dialog, so one of the actions must be chosen.
        tvCancel.setVisibility(isStartClass ? View.GONE : View.VISIBLE);
        tvDeskTop.setTextColor(Utils.getColor(isStartClass ? R.color.color_333333 : R.color.color_22A565));

        int size;
        boolean hasClassTask = false;
        //百分云app或者没有黑板权限 则隐藏黑板入口
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || !AppPermissionManager.getInstance().hasPermission(18)) {
            tvBlackBord.setVisibility(View.GONE);
        }

        //获取备课工具的数量
        size = ClassRoomConfig.getInstance().getPrepareToolTaskSize();
        LogUtils.e("fzl", "size是：" + size);
        boolean oldClassRoom = ClassRoomConfig.getInstance().isOldClassRoom();
        // An old classroom never counts as having tasks; otherwise any nonzero size enables the
        // prepare action, and a size of 0 shows the no-task toast instead.
        if (oldClassRoom) {
            hasClassTask = false;
        } else {
            hasClassTask = size != 0;
        }


        //老课堂或者没有备课任务时不能使用备课工具
        boolean finalHasClassTask = hasClassTask;
        tvPrepareTask.setOnClickListener(v -> {
            // Each button first asks QuickClickCheckHelper, so a tap that it intercepts as too
            // quick is dropped.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (finalHasClassTask) {
                sendPrepareTask(clickListener);
            } else {
                if (oldClassRoom) {
                    ToastUtils.showShort("旧版课堂无法使用备课工具");
                } else {
                    ToastUtils.showShort("无备课任务无法使用备课工具");
                }
            }

        });

        tvBlackBord.setOnClickListener(v -> {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                onBlackBoardClick(clickListener);
            }
        });
        tvDeskTop.setOnClickListener(v -> {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                backDeskClick(clickListener);
            }
        });
        tvCancel.setOnClickListener(v -> {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                dismissDialog();
            }
        });


        customDialog.setCancelable(!isStartClass);
        customDialog.setCanceledOnTouchOutside(!isStartClass);
        return customDialog;
    }


    public CustomDialog showDialog(View view) {
        // The top activity is cast to BaseActivity and held only weakly, so this singleton does
        // not keep it alive.
        weakReference = new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
        if (weakReference.get() == null) {
            return null;
        }

        CustomDialog customDialog = new CustomDialog(weakReference.get());
        // The dialog is shown first; its window then gets the content view, a transparent
        // background, a dim of 0.2 and a y offset of -20 from the centred position.
        customDialog.show();
        Window window = customDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0.2f);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        return customDialog;
    }


    /**
     * 点击返回桌面
     */
    private void backDeskClick(OnDialogClickListener clickListener) {
        // The listener is called and the dialog closed only when a listener was given; the
        // blackboard action above leaves the dialog open.
        if (clickListener != null) {
            clickListener.onBackDesk();
            dismissDialog();
        }
    }

    /**
     * 开启黑板点击
     */
    private void onBlackBoardClick(OnDialogClickListener clickListener) {
        if (clickListener != null) {
            clickListener.onOpenBlackBoard();
        }
    }

    private void sendPrepareTask(OnDialogClickListener clickListener) {
        if (clickListener != null) {
            clickListener.sendPrepareTask();
            dismissDialog();
        }
    }

    /**
     * aDialog is cleared only if it was showing, but alreadyGetSize is always reset, so the next
     * showFinishDialog sends the message again.
     */
    public void dismissDialog() {
        if (aDialog != null && aDialog.isShowing()) {
            aDialog.dismiss();
            aDialog = null;
        }
        alreadyGetSize = false;
    }


    public interface OnDialogClickListener {
        void onOpenBlackBoard();

        void onBackDesk();

        void sendPrepareTask();
    }

}
