/*
 * Shows the student-side dialog fragments on an activity's FragmentManager, using one tag per
 * dialog type. Each show method looks up any earlier fragment under its tag and removes it. It
 * then adds a fresh instance in a second transaction, so a repeated call replaces the dialog
 * instead of stacking another one. Some show methods first clear competing dialogs through
 * DialogFragmentManager, such as the new-task reminder and the paper-correction invitation.
 * Observers for the sync-reminder and reload dialogs stay in fields until clearAll drops them.
 */
package com.xh.comm.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.business_module.R;
import com.xh.comm.bean.channel.Vb;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.stu.weiget.CloudBeanDownloadingDialog;
import com.xh.stu.weiget.InviteCorrectsPapersDialog;
import com.xh.stu.weiget.PublishCloudBeanDialog;
import com.xh.stu.weiget.RaiseHandTaskDialog;
import com.xh.stu.weiget.RemindNewTaskDialog;
import com.xh.stu.weiget.RemindSynchronousDialog;

/**
 * description：统一管理学生端的dialog弹窗
 */
public class DialogUnifiedManager {


    /**
     * Created lazily on the first getInstance call and reused afterwards, since nothing resets it.
     */
    private static DialogUnifiedManager instance;

    public static DialogUnifiedManager getInstance() {
        if (instance == null) {
            instance = new DialogUnifiedManager();
        }

        return instance;
    }

    /**
     * 单例模式，防止外部使用new
     */
    private DialogUnifiedManager() {
    }

    /**
     * The reload dialog's button lambdas read this field at click time instead of capturing a
     * value, so replacing or clearing it changes what an already shown dialog calls.
     */
    private ReLoadDataDialogClickObserver mReLoadDataDialogClickObserver;
    /**
     * Handed to each new RemindSynchronousDialog when it is shown; clearing this field does not
     * detach the observer the dialog already holds.
     */
    private RemindSynchronousDialog.RemindSynchronousObserver mRemindSynchronousObserver;


    /**
     * After this call the reload dialog's buttons still dismiss it but call no observer, while a
     * sync-reminder dialog already on screen keeps its own observer.
     */
    public void clearAll(){
        mReLoadDataDialogClickObserver = null;
        mRemindSynchronousObserver = null;
    }

    /**
     * @param remindSynchronousObserver 同步提醒dialog使用的回调
     */
    public void showRemindSynchronousDialog(RemindSynchronousDialog.RemindSynchronousObserver remindSynchronousObserver) {
        // Stored before the try block, so the field changes even when showing the dialog then
        // fails.
        mRemindSynchronousObserver = remindSynchronousObserver;

        try {
            //移除邀请批改作业弹窗
            DialogFragmentManager.getInstance().removeFragmentDialog("InviteCorrectsPapersDialog");

            // The current activity from AppManager hosts the dialog; any exception from here on,
            // including one from looking up that activity, is only printed, and no dialog appears.
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragmentDialog = fragmentManager.findFragmentByTag("RemindSynchronousDialog");
            if (fragmentDialog != null) {
                fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
            }
            RemindSynchronousDialog remindSynchronousDialog = new RemindSynchronousDialog();
            remindSynchronousDialog.setRemindSynchronousObserver(mRemindSynchronousObserver);
            // Added without a container view, so the fragment appears only as a dialog window;
            // commitAllowingStateLoss lets the add run after the activity has saved its state, but
            // then the transaction can be lost if the activity is restored.
            fragmentManager.beginTransaction().add(remindSynchronousDialog, "RemindSynchronousDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断同步提醒dialog是否显示
     */
    public boolean isRemindSynchronousDialogShowing() {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            // If another fragment type holds this tag, the cast throws, and the catch below turns
            // that into false.
            RemindSynchronousDialog dialog = (RemindSynchronousDialog) fragmentManager.findFragmentByTag("RemindSynchronousDialog");
            // A fragment found by its tag counts as showing only while its Dialog object exists,
            // so a fragment whose dialog is not yet created gives false.
            return dialog != null && dialog.getDialog() != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    //防止多个线程同时弹出
    synchronized public void showRemindNewTaskDialog(BaseActivity baseActivity, RemindNewTaskDialog.RemindNewTaskObserver remindNewTaskObserver) {
        try {
            FragmentManager fragmentManager;
            if (baseActivity == null) {
                fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            } else {
                fragmentManager = baseActivity.getSupportFragmentManager();
            }
            Fragment fragmentDialog = fragmentManager.findFragmentByTag("RemindNewTaskDialog");
            if (fragmentDialog != null) {
                fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
            }
            RemindNewTaskDialog remindNewTaskDialog = new RemindNewTaskDialog();
            remindNewTaskDialog.setRemindNewTaskObserver(remindNewTaskObserver);
            fragmentManager.beginTransaction().add(remindNewTaskDialog, "RemindNewTaskDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭新任务提醒弹窗
    public static void disMissRemindNewTaskDialog(BaseActivity baseActivity) {
        try {
            FragmentManager fragmentManager;
            if (baseActivity == null) {
                fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            } else {
                fragmentManager = baseActivity.getSupportFragmentManager();
            }
            RemindNewTaskDialog remindNewTaskDialog = (RemindNewTaskDialog) fragmentManager.
                    findFragmentByTag("RemindNewTaskDialog");
            if (remindNewTaskDialog != null) {
                remindNewTaskDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //防止多个线程同时弹出
    synchronized public void showRemindNewTaskDialog(RemindNewTaskDialog.RemindNewTaskObserver remindNewTaskObserver) {
        // Passing null makes the dialog go to the current activity.
        showRemindNewTaskDialog(null, remindNewTaskObserver);
    }


    /**
     * The two removeFragmentDialog2 calls sit outside the try block, so an exception from them
     * reaches the caller and no new dialog is added. The values travel in a fragment-argument
     * Bundle, which survives fragment recreation, unlike values set through setters.
     */
    public void showRaiseHandTaskDialog(String taskId, Vb raiseResult) {
        //关闭新任务提醒弹窗和邀请批改作业弹窗
        DialogFragmentManager.getInstance().removeFragmentDialog2("RemindNewTaskDialog");

        DialogFragmentManager.getInstance().removeFragmentDialog2("InviteCorrectsPapersDialog");
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragmentDialog = fragmentManager.findFragmentByTag("RaiseHandTaskDialog");
            if (fragmentDialog != null) {
                fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
            }

            RaiseHandTaskDialog raiseHandTaskDialog = new RaiseHandTaskDialog();
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskId);
            bundle.putParcelable("newestRaiseResult", raiseResult);
            raiseHandTaskDialog.setArguments(bundle);

            fragmentManager.beginTransaction().add(raiseHandTaskDialog, "RaiseHandTaskDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示重新加载数据弹窗
     */
    public void showReLoadDataDialog(ReLoadDataDialogClickObserver reLoadDataDialogClickObserver) {
        mReLoadDataDialogClickObserver = reLoadDataDialogClickObserver;
        // Unlike the other show methods, this one has no try/catch, so a failure in the activity
        // lookup or the transaction propagates to the caller.
        FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        Fragment fragmentDialog = fragmentManager.findFragmentByTag("ReLoadDataDialog");
        if (fragmentDialog != null) {
            fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
        }

        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialog.setIsSingleButton(false)
                .setOnCancelEnable(false)
                .setContentInfo("数据加载失败，请点击重试！", R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(
                        R.string.confirm,
                        R.color.comm_btn_menu_text_color,
                        R.dimen.dp_24,
                        R.string.cancel,
                        R.color.color_666666,
                        R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    // Each button first calls whatever observer the field holds at that moment,
                    // then dismisses with dismissAllowingStateLoss, so closing still works after
                    // the activity has saved its state.
                    if (mReLoadDataDialogClickObserver != null) {
                        mReLoadDataDialogClickObserver.onConfirmClick();
                    }
                    messageDialog.dismissAllowingStateLoss();
                }).setOnCancelClickListener(() -> {
            if (mReLoadDataDialogClickObserver != null) {
                mReLoadDataDialogClickObserver.onCancelClick();
            }
            messageDialog.dismissAllowingStateLoss();
        });

        fragmentManager.beginTransaction().add(messageDialog, "ReLoadDataDialog").commitAllowingStateLoss();
    }


    /**
     * This clears the new-task reminder first, while showRemindSynchronousDialog and
     * showRaiseHandTaskDialog remove this dialog by the tag "InviteCorrectsPapersDialog", so that
     * tag string has to match in all three places.
     */
    public void showInviteCorrectsPapersDialog(String classroomId, String desktopId, String taskId) {
        //邀请批改作业需要dismiss其他dialog
        DialogFragmentManager.getInstance().removeFragmentDialog2("RemindNewTaskDialog");

        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragmentDialog = fragmentManager.findFragmentByTag("InviteCorrectsPapersDialog");
            if (fragmentDialog != null) {
                fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
            }
            InviteCorrectsPapersDialog inviteCorrectsPapersDialog = new InviteCorrectsPapersDialog();
            Bundle bundle = new Bundle();
            bundle.putString("classroomId", classroomId);
            bundle.putString("desktopId", desktopId);
            bundle.putString("taskId", taskId);
            inviteCorrectsPapersDialog.setArguments(bundle);
            fragmentManager.beginTransaction().add(inviteCorrectsPapersDialog, "InviteCorrectsPapersDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new dialog so the caller can drive it, or null when showing failed; the add is
     * only scheduled, so the fragment may not be attached yet when it is returned.
     */
    synchronized public CloudBeanDownloadingDialog showCloudBeanHomeworkDownloadingDialog() {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragmentDialog = fragmentManager.findFragmentByTag("CloudBeanDownloadingDialog");
            if (fragmentDialog != null) {
                fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
            }

            CloudBeanDownloadingDialog cloudBeanDownloadingDialog = new CloudBeanDownloadingDialog();
            fragmentManager.beginTransaction().add(cloudBeanDownloadingDialog, "CloudBeanDownloadingDialog").commitAllowingStateLoss();

            return cloudBeanDownloadingDialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    synchronized public void showPublishCloudBeanDialog(PublishCloudBeanDialog.PublishCloudBeanObserver publishCloudBeanObserver) {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragmentDialog = fragmentManager.findFragmentByTag("PublishCloudBeanDialog");
            if (fragmentDialog != null) {
                fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
            }

            PublishCloudBeanDialog publishCloudBeanDialog = new PublishCloudBeanDialog();

            // When either role check is true, hideCoverDataTip is applied before the dialog is
            // added.
            if (RoleJudgmentHelper.getInstance().isLianYunKeApp() || RoleJudgmentHelper.getInstance().isYunKeTangApp()      ) {
                publishCloudBeanDialog.hideCoverDataTip();
            }

            publishCloudBeanDialog.setPublishCloudBeanObserver(publishCloudBeanObserver);
            // This dialog is added under its own tag "PublishCloudBeanDialog", so the lookup above
            // finds and removes an earlier instance.
            fragmentManager.beginTransaction().add(publishCloudBeanDialog, "PublishCloudBeanDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a single button press, exactly one of these methods runs, just before the reload dialog
     * dismisses itself.
     */
    public interface ReLoadDataDialogClickObserver {
        void onConfirmClick();

        void onCancelClick();
    }
}
