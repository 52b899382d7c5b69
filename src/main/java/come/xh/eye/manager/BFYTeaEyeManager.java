/*
 * Teacher-side counterpart that turns recovery events into socket messages. Each message carries
 * the teacher dialog's current position and time to students. init registers an EyeAction whose
 * three recovery callbacks each read the dialog from BFYEyeDialogManager and stop if it or its
 * inner dialog is null. Otherwise they build an EyeRecoverBean and pass it to the matching
 * EyeChannelManager sender. showEyeDialog opens the local dialog and tells students to open
 * theirs. clearAll detaches the receive manager's listeners.
 */
package come.xh.eye.manager;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;

import come.xh.eye.bean.EyeRecoverBean;
import come.xh.eye.converter.BFYEyeDialogManager;
import come.xh.eye.weiget.BFYEyeDialog;

public class BFYTeaEyeManager {
    private final String TAG = BFYTeaEyeManager.class.getSimpleName();
    private static volatile BFYTeaEyeManager instance;

    public static BFYTeaEyeManager getInstance() {
        if (instance == null) {
            synchronized (BFYTeaEyeManager.class) {
                if (instance == null) {
                    instance = new BFYTeaEyeManager();
                }
            }
        }
        return instance;
    }

    private BFYTeaEyeManager() {
    }


    public void init() {
        EyeTeaReceiveManager.getInstance().init(new EyeTeaReceiveManager.EyeAction() {
            @Override
            protected void nonSynRecovery(ClassRoomTaskSyncRecovery recovery) {
                final BFYEyeDialog eyeFragmentDialog = BFYEyeDialogManager.getEyeFragmentDialog();
                if (eyeFragmentDialog == null) return;
                // Both null checks come before the bean is built, because the bean reads position
                // and time from the dialog. Without a shown dialog, nothing is sent.
                if (eyeFragmentDialog.getDialog() == null) return;
                // Targets the comma-free or delimited id string exactly as the recovery object
                // supplies it; the sender passes it on unchanged.
                EyeChannelManager.sendNonSynRecoverEye(getEyeRecoverBean(recovery.getUserIds(), eyeFragmentDialog));
            }

            @Override
            protected void synRecovery(String userIds) {
                final BFYEyeDialog eyeFragmentDialog = BFYEyeDialogManager.getEyeFragmentDialog();
                if (eyeFragmentDialog == null) return;
                if (eyeFragmentDialog.getDialog() == null) return;
                EyeChannelManager.sendSynRecoverEye(getEyeRecoverBean(userIds, eyeFragmentDialog));
            }

            @Override
            protected void sinRecovery(int stuId) {
                final BFYEyeDialog eyeFragmentDialog = BFYEyeDialogManager.getEyeFragmentDialog();
                if (eyeFragmentDialog == null) return;
                if (eyeFragmentDialog.getDialog() == null) return;
                // Sign-in recovery targets one student, so the int overload fills stuId instead of
                // userIds.
                EyeChannelManager.sendSinRecoverEye(getEyeRecoverBean(stuId, eyeFragmentDialog));
            }

            // Desktop position events reach this action but are deliberately ignored on the
            // teacher side.
            @Override
            protected void checkDeskTop(int position) {
            }
        });
    }

    /**
     * Both overloads copy position and time at the moment of the call. They differ only in the
     * target field: stuId here for a single-student send, userIds below for a multi-student send.
     */
    private EyeRecoverBean getEyeRecoverBean(int stuId, BFYEyeDialog eyeFragmentDialog) {
        EyeRecoverBean eyeRecoverBean = new EyeRecoverBean();
        eyeRecoverBean.setStuId(stuId);
        eyeRecoverBean.setCurrentPosition(eyeFragmentDialog.getCurrentPosition());
        eyeRecoverBean.setCurrentTime(eyeFragmentDialog.getCurrentTime());
        return eyeRecoverBean;
    }

    private EyeRecoverBean getEyeRecoverBean(String userIds, BFYEyeDialog eyeFragmentDialog) {
        EyeRecoverBean eyeRecoverBean = new EyeRecoverBean();
        eyeRecoverBean.setUserIds(userIds);
        eyeRecoverBean.setCurrentPosition(eyeFragmentDialog.getCurrentPosition());
        eyeRecoverBean.setCurrentTime(eyeFragmentDialog.getCurrentTime());

        return eyeRecoverBean;
    }

    public void clearAll() {
        EyeTeaReceiveManager.getInstance().clearAll();
    }

    public void showEyeDialog() {
        // openEye reports whether the local dialog opened; when it returns false, no open message
        // goes to students.
        final boolean isOpen = BFYEyeDialogManager.openEye();
        if (isOpen) {
            EyeChannelManager.sendOpenEyeMsg();
        }
    }

}
