/*
 * Lazily created singleton that shows or hides the small step dialogs for entering and leaving
 * classroom mode. showStepDialog sends a step number from 1 to 3 to the enter or exit dialog
 * helper, showing it on the activity AppManager reports as current; other step numbers show
 * nothing. Step 3 is the last step, and its dialog is dismissed on its own 1500 ms later through
 * Utils.sHandler. hideStepDialog and clearAll close one or both dialogs directly.
 */
package com.xh.business_module.schoolmode.stu.schoolmodel;

import com.xh.business_module.schoolmode.assist.EnterLanDialogAssist;
import com.xh.business_module.schoolmode.assist.ExitLanDialogAssist;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;

/**
 * @功能 进入、退出步骤小弹框管理类
 */

public class SchoolModelStepManager {

    private static volatile SchoolModelStepManager instance;

    public static SchoolModelStepManager getInstance() {
        // Double-checked locking: the volatile field makes a thread that sees a non-null instance
        // also see it fully built, and the lock is taken only while the field is still null.
        if (instance == null) {
            synchronized (SchoolModelStepManager.class) {
                if (instance == null) {
                    instance = new SchoolModelStepManager();
                }
            }
        }
        return instance;
    }

    private SchoolModelStepManager() {
    }

    /**
     * 显示步骤小弹框
     *
     * @param isEnterOrExit true：进入模式步骤提示  false：退出教室模式步骤提示
     * @param step         进入/退出教室模式的具体步骤
     */
    public void showStepDialog(boolean isEnterOrExit, int step) {
        if (isEnterOrExit) {
            showEnterDialog(step);
        } else {
            showExitDialog(step);
        }
    }

    /**
     * 隐藏步骤小弹框
     *
     * @param isEnterOrExit true：进入模式步骤提示  false：退出教室模式步骤提示
     */
    public void hideStepDialog(boolean isEnterOrExit) {
        if (isEnterOrExit) {
            EnterLanDialogAssist.getInstance().dismissDialog();
        } else {
            ExitLanDialogAssist.getInstance().dismissDialog();
        }
    }

    /**
     * 清除所有教室模式弹框
     */
    public void clearAll(){
        // Closes both the enter and exit dialogs without checking which one is showing.
        EnterLanDialogAssist.getInstance().dismissDialog();
        ExitLanDialogAssist.getInstance().dismissDialog();
    }

    /**
     * 进入教室模式的不同阶段提示
     */
    private void showEnterDialog(int step) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // No default branch, so a step outside 1 to 3 leaves the dialog as it is.
        switch (step) {
            case 1:
                // Steps 1 and 2 pass true as the last argument; step 3 passes false and schedules
                // its own dismissal.
                EnterLanDialogAssist.getInstance().setEnterStep(activity, EnterLanDialogAssist.EnterStep.ONE, true);
                break;
            case 2:
                EnterLanDialogAssist.getInstance().setEnterStep(activity, EnterLanDialogAssist.EnterStep.TWO, true);
                break;
            case 3:
                EnterLanDialogAssist.getInstance().setEnterStep(activity, EnterLanDialogAssist.EnterStep.THREE, false);
                // The posted dismissal is never cancelled, so 1500 ms later it closes whatever the
                // enter helper is showing, even if a new step was shown in between.
                Utils.sHandler.postDelayed(() -> EnterLanDialogAssist.getInstance().dismissDialog(),1500);
                break;
        }
    }

    /**
     * 退出教室模式的不同阶段提示
     */
    private void showExitDialog(int step) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        switch (step) {
            case 1:
                ExitLanDialogAssist.getInstance().setExitStep(activity, ExitLanDialogAssist.ExitStep.ONE);
                break;
            case 2:
                ExitLanDialogAssist.getInstance().setExitStep(activity, ExitLanDialogAssist.ExitStep.TWO);
                break;
            case 3:
                ExitLanDialogAssist.getInstance().setExitStep(activity, ExitLanDialogAssist.ExitStep.THREE);
                // Same timed close as the enter path: 1500 ms after step 3, the exit helper's
                // dialog is dismissed.
                Utils.sHandler.postDelayed(() -> ExitLanDialogAssist.getInstance().dismissDialog(),1500);
                break;
        }
    }
}
