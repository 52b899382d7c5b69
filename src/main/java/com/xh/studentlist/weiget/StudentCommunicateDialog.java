/*
 * Shows one confirmation dialog for starting a communication and reports a tap on its confirm view
 * to an observer the caller supplies. The static showDialog and dismissDialog find the dialog in
 * the current activity's fragment manager by its class-name tag, so callers never hold the
 * instance. showDialog either points an existing dialog at the new observer or adds a fresh one.
 * The base class inflates the layout and calls initView, which wires the confirm view to onClick,
 * and a handled click always closes the dialog.
 */
package com.xh.studentlist.weiget;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.Utils;
import com.xh.student_list_module.R;

public class StudentCommunicateDialog extends BaseDialogFragment implements View.OnClickListener {
    private ClickObserver mClickObserver;

    /**
     * Tag shared by showDialog and dismissDialog; both find the live dialog through it.
     */
    public static final String STUDENT_COMMUNICATE_DIALOG = StudentCommunicateDialog.class.getSimpleName();

    /**
     * If a dialog with this tag is already attached, only its observer is replaced, so repeated
     * calls never stack a second dialog. commitAllowingStateLoss lets the add go through even
     * after the activity has saved its state.
     */
    public static void showDialog(ClickObserver observer) {
        FragmentManager manager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        Fragment result = manager.findFragmentByTag(STUDENT_COMMUNICATE_DIALOG);
        if (result != null) {
            ((StudentCommunicateDialog) result).registerClickObserver(observer);
        } else {
            StudentCommunicateDialog studentCommunicateDialog = new StudentCommunicateDialog();
            studentCommunicateDialog.registerClickObserver(observer);
            manager.beginTransaction().add(studentCommunicateDialog, STUDENT_COMMUNICATE_DIALOG).commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing when no dialog with the tag is attached.
     */
    public static void dismissDialog() {
        FragmentManager manager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        Fragment result = manager.findFragmentByTag(STUDENT_COMMUNICATE_DIALOG);
        if (result != null) {
            ((StudentCommunicateDialog) result).dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_student_communicate_dialog;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_328);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_211);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view notifies the observer, and a null observer is skipped; the dialog
        // closes either way.
        if (v.getId() == R.id.tv_confirm_communicate_teacher_communicate_dialog) {
            if (mClickObserver != null) {
                mClickObserver.onConfirmCommunicateClick();
            }
        }
        dismissAllowingStateLoss();
    }

    public void registerClickObserver(ClickObserver clickObserver) {
        this.mClickObserver = clickObserver;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    protected void initView() {
        TextView textView = mRootView.findViewById(R.id.tv_confirm_communicate_teacher_communicate_dialog);
        textView.setOnClickListener(this);
    }

    public interface ClickObserver {
        void onConfirmCommunicateClick();
    }
}
