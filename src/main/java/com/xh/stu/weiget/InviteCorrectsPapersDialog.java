/*
 * A centered dialog with one image button. Tapping it closes the dialog and opens the student
 * correction screen, passing on the classroom, desktop and task ids the dialog got as arguments.
 * The cancel-on-touch-outside and cancel-enable hooks return false, and each dismissal is passed
 * on to an optional listener.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.constants.ActivityLaunchHelper;

public class InviteCorrectsPapersDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * The same keys are used to read the fragment arguments and to write the intent extras, so the
     * caller and the started activity share them.
     */
    private static final String EXTRA_CLASSROOM_ID = "classroomId";
    private static final String EXTRA_DESKTOP_ID = "desktopId";
    private static final String EXTRA_TASK_ID = "taskId";

    private String mClassroomId;
    private String mDesktopId;
    private String mTaskId;
    private ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments the three ids stay null and are sent as null extras.
        if (getArguments() != null) {
            mClassroomId = getArguments().getString(EXTRA_CLASSROOM_ID);
            mDesktopId = getArguments().getString(EXTRA_DESKTOP_ID);
            mTaskId = getArguments().getString(EXTRA_TASK_ID);
        }
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int changeType)
    {

    }

    @Override
    protected int getRootViewLayout()
    {
        return R.layout.layout_invitate_corrects_papers_dialog;
    }

    @Override
    protected boolean isNeedHeadView()
    {
        return false;
    }

    @Override
    protected void initView()
    {
        mImageView = (ImageView) generateFindViewById(R.id.btn_corrects_papers);
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Any click dismisses the dialog first; only a click on the image button then starts the
        // activity.
        dismissAllowingStateLoss();
        if (mImageView == v) {
            //跳转改卷页面
            BaseActivity activity = AppManager.getAppManager().currentActivity();
            Intent intent = new Intent();
            //开启StudentCorrectActivity
            intent.setClassName(activity,
                    ActivityLaunchHelper.getClassName("StudentCorrectActivity"));
            intent.putExtra(EXTRA_CLASSROOM_ID, mClassroomId);
            intent.putExtra(EXTRA_DESKTOP_ID, mDesktopId);
            intent.putExtra(EXTRA_TASK_ID, mTaskId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean getOnCancelTouchOutside()
    {
        return false;
    }

    @Override
    protected int getDialogGravity()
    {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelEnable()
    {
        return false;
    }

    @Override
    protected boolean isFullScreenWithStatusBar()
    {
        return false;
    }

    private OnDismissListener mOnDismissListener;
    public void setOnDismissListener(OnDismissListener onDismissListener)
    {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The listener is optional and is called after the base class has handled the dismissal.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.dialogDismiss();
        }
    }

    public interface OnDismissListener
    {
        void dialogDismiss();
    }
}
