/*
 * Closes the student app's dialog fragments through one lazily created instance.
 * removeFragmentDialog ignores its tag and broadcasts "student_close_fragmentdialog", which
 * dialogs such as CloudBeanDownloadingDialog answer by dismissing themselves.
 * removeFragmentDialog2 and removeAllFragmentDialog instead look fragments up by tag in the
 * current activity's support FragmentManager and remove the ones they find.
 * removeAllFragmentDialog does this for every tag in tags.
 */
package com.xh.stu.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;

/**
 * 弹框管理类，记录所有保留过dialog的tag
 */
public class DialogFragmentManager {


    /**
     * 转为发送广播关闭所有弹框
     */
    public void removeFragmentDialog(String tag) {
        // The tag argument is not read, so every dialog listening for this message closes, not
        // only the named one.
        ContextMessage.sendMsg("student_close_fragmentdialog", "");
    }

    public void removeFragmentDialog2(String tag) {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragmentDialog = fragmentManager.findFragmentByTag(tag);
            if (fragmentDialog != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit would throw.
                fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAllFragmentDialog() {

        for (String tag : tags) {
            // The try sits inside the loop, so a failure on one tag does not stop removal for the
            // remaining tags.
            try {
                FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
                Fragment fragmentDialog = fragmentManager.findFragmentByTag(tag);
                if (fragmentDialog != null) {
                    fragmentManager.beginTransaction().remove(fragmentDialog).commitAllowingStateLoss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final String TAG_SELF_APPRAISE_DIALOG = "SelfAppraiseDialog";//完成一个任务的星星评价页面
    public static final String TAG_INVITE_CORRECT_PAPER_DIALOG = "InviteCorrectsPapersDialog";//学生主动邀请老师批阅的弹框
    public static final String TAG_PUBLISH_CLOUD_BEAN_DIALOG = "PublishCloudBeanDialog";//使用豆币发布试卷的弹框
    public static final String TAG_LOOK_OTHER_STU_ANSWERS_DIALOG = "LookOtherStuAnswersDialog";//查看其它同学答案的弹框
    public static final String TAG_REMIND_NEW_TASK_DIALOG = "RemindNewTaskDialog";//显示有新作业提示的弹框
    public static final String TAG_REMIND_DELETE_TASK_DIALOG = "tag_remind_delete_task_dialog";//显示删除作业提示的弹框
    public static final String TAG_REMIND_SYNCHRONOUS_DIALOG = "RemindSynchronousDialog";//显示同步的确认弹框
    public static final String TAG_CLOUD_BEAN_DOWNLOADING_DIALOG = "CloudBeanDownloadingDialog";//显示豆币习题资源下载弹框
    public static final String TAG_STUDENT_LIST_FRAGMENT = "StudentListDialogFragment";//查看分组弹框


    /**
     * Only tags listed here are removed by removeAllFragmentDialog, so a new dialog tag must be
     * added here to be covered.
     */
    public static String[] tags = new String[]{TAG_LOOK_OTHER_STU_ANSWERS_DIALOG, TAG_SELF_APPRAISE_DIALOG, TAG_REMIND_NEW_TASK_DIALOG,
            TAG_INVITE_CORRECT_PAPER_DIALOG, TAG_REMIND_SYNCHRONOUS_DIALOG,
            TAG_STUDENT_LIST_FRAGMENT, TAG_CLOUD_BEAN_DOWNLOADING_DIALOG, TAG_PUBLISH_CLOUD_BEAN_DIALOG, TAG_REMIND_DELETE_TASK_DIALOG};


    private static DialogFragmentManager instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DialogFragmentManager getInstance() {
        if (instance == null) {
            instance = new DialogFragmentManager();
        }
        return instance;
    }

    private DialogFragmentManager() {
    }
}
