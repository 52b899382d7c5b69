/*
 * Shows dialog fragments on whichever activity AppManager reports as current. Each show method
 * looks up an existing fragment by a fixed tag and removes it in one transaction, then adds the
 * new dialog under the same tag in a second transaction. A repeated call therefore removes the
 * dialog found under that tag before adding another. Both commits use commitAllowingStateLoss,
 * which does not throw after the activity has saved its state but may lose the change on restore.
 */
package com.xh.tea.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.common.base.AppManager;
import com.xh.common.dialog.ImagePreViewDialog;
import com.xh.tea.weiget.CreateAudioDialog;
import com.xh.tea.weiget.CreateRaiseHandDialog;

/**
 * DialogFragment 管理类 弹窗统一管理
 */
public class DialogFragmentManager {

    /**
     * Public tag names for looking dialogs up in a FragmentManager; the show methods below use
     * their own string literals instead.
     */
    public static final String TAG_CORRECT_TIMEOUT_DIALOG = "CorrectTimeoutDialog";//超时dialog
    public static final String TAG_CORRECT_OVER_DIALOG = "CorrectOverDialog";
    public static final String TAG_REMIND_CLEAR_DATA_DIALOG = "RemindClearDataDialog";
    public static final String TAG_RELOAD_DATA_DIALOG = "ReLoadDataDialog";//重新加载数据dialog
    public static final String TAG_PERMISSION_RECYCLED_DIALOG = "PermissionRecycledDialog";//回收权限dialog
    public static final String TAG_REMIND_SEND_DIALOG = "remindSendDialog";

    private static DialogFragmentManager instance;

    public static DialogFragmentManager getInstance() {
        if (null == instance) {
            instance = new DialogFragmentManager();
        }
        return instance;
    }

    private DialogFragmentManager() {
    }

    /**
     * 显示音频录制弹窗
     */
    public void showCreateAudioDialog() {
        // Any exception, such as one from obtaining the current activity or its fragment manager,
        // is printed and swallowed, so nothing is shown and the caller is not told.
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment dialogFragment = fragmentManager.findFragmentByTag("CreateAudioDialog");
            if (null != dialogFragment) {
                fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
            }
            CreateAudioDialog dialog = new CreateAudioDialog();
            fragmentManager.beginTransaction()
                    .add(dialog, "CreateAudioDialog")
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示举手评定弹窗
     */
    public void showCreateRaiseHandDialog() {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment dialogFragment = fragmentManager.findFragmentByTag("CreateRaiseHandDialog");
            if (null != dialogFragment) {
                fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
            }
            CreateRaiseHandDialog dialog = new CreateRaiseHandDialog();
            fragmentManager.beginTransaction()
                    .add(dialog, "CreateRaiseHandDialog")
                    .commitAllowingStateLoss();
            // Records data-collection event 9 only after the add has been committed without an
            // exception.
            DataCollectionHelper.setBury(9, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片预览的dialog
     *
     * @param mUrl            url
     * @param isFromSignCamera 是否是拍同款
     * @param showCorrectPic  是否显示批改后的题目图片
     * @param picShieldUserId 屏蔽图片指定用户id
     */
    public ImagePreViewDialog showImagePreViewDialog(String mUrl, boolean isFromSignCamera, String taskId, boolean showCorrectPic, int picShieldUserId) {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment dialogFragment = fragmentManager.findFragmentByTag("ImagePreViewDialog");
            if (null != dialogFragment) {
                fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
            }
            ImagePreViewDialog dialog = new ImagePreViewDialog();
            // Arguments reach the dialog through a Bundle under fixed keys, which
            // ImagePreViewDialog must read by the same names; mUrl is stored under
            // preview_local_path.
            Bundle bundle = new Bundle();
            bundle.putString("preview_local_path", mUrl);
            bundle.putString("taskId", taskId);
            bundle.putBoolean("preview_enable", showCorrectPic);//是否显示批改后的题目图片
            bundle.putBoolean("is_from_sign_camera", isFromSignCamera);//是否是拍同款
            bundle.putInt("pic_shield_user_id", picShieldUserId);//屏蔽图片指定用户id
            dialog.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(dialog, "ImagePreViewDialog")
                    .commitAllowingStateLoss();
            // Returns the new dialog so the caller can keep a handle to it; null means an
            // exception stopped it from being added.
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
