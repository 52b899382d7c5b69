/*
 * Shows, restores and closes the eye exercise dialog as a fragment on the activity that AppManager
 * reports as current. Each method looks the dialog up by the BFYEyeDialog.EYE_DIALOG tag and adds
 * one only when none is found. Each method returns early when there is no current activity.
 */
package come.xh.eye.converter;

import androidx.fragment.app.Fragment;

import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

import come.xh.eye.bean.EyeRecoverBean;
import come.xh.eye.weiget.BFYEyeDialog;

public final class BFYEyeDialogManager {
    private static final String TAG = "BFYEyeDialogManager";

    /**
     * Returns null when there is no current activity or no fragment with the tag; a fragment that
     * is found is cast to BFYEyeDialog.
     */
    public final static BFYEyeDialog getEyeFragmentDialog() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            HLog.d(TAG, "activity is must not be null!");
            return null;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(BFYEyeDialog.EYE_DIALOG);
        return fragment != null ? (BFYEyeDialog) fragment : null;
    }

    /**
     * Returns true only when a new dialog was shown. While the synchronous remind dialog is
     * showing, any open eye dialog is closed and false is returned. The showing broadcast is sent
     * only when type is false.
     */
    public final static boolean openEye(boolean type) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();

        if (activity == null) {
            LogUtils.e(TAG, "activity is must not be null!");
            return false;
        }
        if (DialogUnifiedManager.getInstance().isRemindSynchronousDialogShowing()) {
            closeEye();
            LogUtils.e("同步的弹窗正在显示");
            return false;
        }
        if (activity.getSupportFragmentManager().
                findFragmentByTag(BFYEyeDialog.EYE_DIALOG) == null) {
            BFYEyeDialog.newInstance(0, 0, type).show(
                    activity.getSupportFragmentManager(), BFYEyeDialog.EYE_DIALOG);
            if (!type)
                ContextMessage.sendMsg("action_eye_showing", true);
            return true;
        }
        return false;
    }

    public final static boolean openEye() {
        return openEye(false);
    }

    /**
     * eyeBean is dereferenced, so it must be non-null; the dialog resumes at its saved position
     * and time, and the showing broadcast is sent whenever it is shown.
     */
    public final static void recoveryEye(EyeRecoverBean eyeBean) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();

        if (activity == null) {
            LogUtils.e(TAG, "activity is must not be null!");
            return;
        }
        if (activity.getSupportFragmentManager().
                findFragmentByTag(BFYEyeDialog.EYE_DIALOG) == null) {
            BFYEyeDialog.newInstance(eyeBean.getCurrentPosition(), eyeBean.getCurrentTime(), false).show(
                    activity.getSupportFragmentManager(), BFYEyeDialog.EYE_DIALOG);
            ContextMessage.sendMsg("action_eye_showing", true);
        }
    }

    public final static void closeEye() {
        LogUtils.e("cb", "学生close");
        BFYEyeDialog eyeDialog = getEyeFragmentDialog();
        if (eyeDialog != null && eyeDialog.getDialog() != null) {
            LogUtils.e("cb", "学生真的关闭了眼保健操");
            // Allowing state loss avoids the exception a plain dismiss throws once the activity
            // has saved its state.
            eyeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns true when the dialog fragment exists and holds a Dialog, and logs that same value.
     */
    public static final boolean isNull() {
        BFYEyeDialog eyeDialog = getEyeFragmentDialog();
        LogUtils.e("cb", "dialog状态是:" + (eyeDialog != null && eyeDialog.getDialog() != null));
        return eyeDialog != null && eyeDialog.getDialog() != null;
    }
}
