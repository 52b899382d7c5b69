/*
 * Shows a dialog naming one student and reports a tap on its cancel control to an observer,
 * together with that student's id. showDialog looks for an existing instance in the current
 * activity by class-name tag. If it finds one, it swaps the observer and pushes the new id and
 * name through setStudentInfo. Otherwise it creates a dialog with the id and name packed into
 * fragment arguments. initView reads those arguments into mStudentId and the name view, and
 * onClick later hands mStudentId to the observer.
 */
package com.xh.studentlist.weiget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.Utils;
import com.xh.student_list_module.R;

public class TeacherCommunicateDialog extends BaseDialogFragment implements View.OnClickListener {
    private ClickObserver mClickObserver;
    private TextView mTvStudentName;
    /**
     * Id reported on cancel; set from the arguments in initView or by setStudentInfo, and 0 when
     * neither has supplied one.
     */
    private int mStudentId;

    public static final String TEACHER_COMMUNICATE_DIALOG = TeacherCommunicateDialog.class.getSimpleName();

    /**
     * Argument keys written by showDialog and read back in initView.
     */
    public static final String COMMUNICATE_STUDENT_ID = "communicate_student_id";

    public static final String COMMUNICATE_STUDENT_NAME = "communicate_student_name";

    public static void showDialog(int studentId, String studentName, ClickObserver observer) {
        FragmentManager manager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        Fragment result = manager.findFragmentByTag(TEACHER_COMMUNICATE_DIALOG);
        if (result != null) {
            ((TeacherCommunicateDialog) result).registerClickObserver(observer);
            ((TeacherCommunicateDialog) result).setStudentInfo(studentId,studentName);
        } else {
            TeacherCommunicateDialog teacherCommunicateDialog = new TeacherCommunicateDialog();
            teacherCommunicateDialog.registerClickObserver(observer);
            // Id and name travel as arguments, so initView can read them once the base class has
            // built the view, and the fragment framework restores arguments if the dialog is
            // recreated.
            Bundle bundle = new Bundle();
            bundle.putInt(COMMUNICATE_STUDENT_ID,studentId);
            bundle.putString(COMMUNICATE_STUDENT_NAME,studentName);
            teacherCommunicateDialog.setArguments(bundle);
            manager.beginTransaction().add(teacherCommunicateDialog, TEACHER_COMMUNICATE_DIALOG).commitAllowingStateLoss();
        }
    }

    public static void dismissDialog() {
        FragmentManager manager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        Fragment result = manager.findFragmentByTag(TEACHER_COMMUNICATE_DIALOG);
        if (result != null) {
            ((TeacherCommunicateDialog) result).dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_teacher_communicate_dialog;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_328);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_210);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the dialog, but the observer is told only for the cancel view, with the
        // current mStudentId; a null observer is skipped.
        if (v.getId() == R.id.iv_cancel_communicate_teacher_communicate_dialog) {
            if (mClickObserver != null) {
                mClickObserver.onCancelCommunicateClick(mStudentId);
            }
        }
        dismissAllowingStateLoss();
    }

    public void registerClickObserver(ClickObserver clickObserver) {
        this.mClickObserver = clickObserver;
    }

    /**
     * Needs initView to have run first, because mTvStudentName is assigned there; showDialog calls
     * this only on an instance it found by tag.
     */
    public void setStudentInfo(int studentId,String studentName){
        mStudentId = studentId;
        mTvStudentName.setText(studentName);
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
        // Without arguments the id keeps its current value and the name view shows an empty
        // string.
        String studentName = "";
        if (getArguments() != null) {
            mStudentId = getArguments().getInt(COMMUNICATE_STUDENT_ID);
            studentName = getArguments().getString(COMMUNICATE_STUDENT_NAME);
        }
        mTvStudentName = mRootView.findViewById(R.id.tv_student_name_teacher_communicate_dialog);
        View cancelView = mRootView.findViewById(R.id.iv_cancel_communicate_teacher_communicate_dialog);
        cancelView.setOnClickListener(this);
        mTvStudentName.setText(studentName);
    }

    public interface ClickObserver {
        void onCancelCommunicateClick(int studentId);
    }
}
