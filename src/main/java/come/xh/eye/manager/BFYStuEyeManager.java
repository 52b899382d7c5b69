/*
 * Connects student-side socket and screen events to the eye dialog. init hands
 * EyeStuReceiveManager an EyeAction whose open, close and three recovery callbacks forward
 * straight to BFYEyeDialogManager. A screen-on event asks the teacher for the current sync task,
 * but only while a dialog is held. init must run before any event has an effect, and clearAll
 * detaches those listeners again. The show and close methods let other code open or close the
 * dialog directly, without the socket path.
 */
package come.xh.eye.manager;

import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.xhcore.common.http.strategy.LogUtils;

import come.xh.eye.bean.EyeRecoverBean;
import come.xh.eye.converter.BFYEyeDialogManager;
import come.xh.eye.weiget.BFYEyeDialog;

public class BFYStuEyeManager {
    private static volatile BFYStuEyeManager instance;

    /**
     * Double-checked lazy singleton; the volatile field lets the unlocked first check see a fully
     * built instance.
     */
    public static BFYStuEyeManager getInstance() {
        if (instance == null) {
            synchronized (BFYStuEyeManager.class) {
                if (instance == null) {
                    instance = new BFYStuEyeManager();
                }
            }
        }
        return instance;
    }

    private BFYStuEyeManager() {
    }


    public void init() {
        EyeStuReceiveManager.getInstance().init(new EyeStuReceiveManager.EyeAction() {
            @Override
            protected void openEye() {
                BFYEyeDialogManager.openEye();
            }

            @Override
            protected void closeEye() {
                BFYEyeDialogManager.closeEye();
            }

            @Override
            protected void nonSynRecovery(EyeRecoverBean eyeRecoverBean) {
                BFYEyeDialogManager.recoveryEye(eyeRecoverBean);
            }

            // Non-sync, sync and sign-in recovery all end in the same recoveryEye call. Which kind
            // applies is decided earlier, by the sync checks in EyeStuReceiveManager.
            @Override
            protected void synRecovery(EyeRecoverBean bean) {
                BFYEyeDialogManager.recoveryEye(bean);
            }

            @Override
            protected void sinRecovery(EyeRecoverBean bean) {
                BFYEyeDialogManager.recoveryEye(bean);
            }

            @Override
            protected void screenOnRecovery() {
                // When isNull() reports true, waking the screen does nothing, so no sync task is
                // requested.
                if (!BFYEyeDialogManager.isNull()) {
                    LogUtils.e("cb", "学生亮屏后重新上线");
                    //获取老师端的同步任务进行恢复
                    SynRecoverHelper.stuGetTeaSyncTask();
                }
            }
        });
    }

    public void showStuEyeDialog() {
        BFYEyeDialogManager.openEye();
    }

    /**
     * needActiveClose is passed through unchanged to the dialog manager's overload.
     */
    public void showStuEyeDialog(boolean needActiveClose) {
        BFYEyeDialogManager.openEye(needActiveClose);
    }


    public void closeStuEyeDialog() {
        BFYEyeDialogManager.closeEye();
    }

    public final static BFYEyeDialog getEyeFragmentDialog() {
        return BFYEyeDialogManager.getEyeFragmentDialog();
    }


    public void clearAll() {
        EyeStuReceiveManager.getInstance().clearAll();
    }
}
