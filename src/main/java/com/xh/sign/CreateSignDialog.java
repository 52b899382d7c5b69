/*
 * Shows a fixed-size, centered dialog that lists sign-in types from SignTypeHelper through
 * CreateSignAdapter. A tap on a row reaches this dialog as a task_create_sign_action message.
 * onMsgEvent then builds a sign task request for the current classroom, desktop and local user,
 * shows progress, and asks CreateTaskHelper to create the task. On success the progress is hidden
 * and the dialog closes. On failure the progress is hidden, the dialog stays open and the error is
 * shown in a toast. The close button and a prepare_close_fragment_action message also dismiss it.
 */
package com.xh.sign;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.SignTypeHelper;
import com.xh.requestbean.CreateSignTaskRequestBean;
import com.xh.responsebean.SignTypeResponseBean;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * <p>
 * 创建签到弹窗
 */

public class CreateSignDialog extends BaseDialogFragment  implements View.OnClickListener {

    private ImageView ivCloseSign;

    private RecyclerView recycleList;

    private LinearLayoutManager linearLayoutManager;

    private CreateSignAdapter phraseListAdapter;

    @Override
    protected void netWorkChange(boolean isConnect, int networkType) {

    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_320);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_260);
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.create_sign_task_layout;
    }

    @Override
    protected void initView() {
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider.Builder(getActivity()).setOrientation(1).setStyle(3).setColor(Color.parseColor("#80D8D8D8")).setSize(1.5f).setMarginLeft(20).setMarginRight(20).build();

        ivCloseSign = (ImageView) generateFindViewById(R.id.ivCloseSign);
        ivCloseSign.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        ivCloseSign.setOnClickListener(this);

        recycleList = (RecyclerView) generateFindViewById(R.id.recycleList);
        linearLayoutManager = new LinearLayoutManager(getContext());
        phraseListAdapter = new CreateSignAdapter();
        recycleList.setAdapter(phraseListAdapter);
        recycleList.setLayoutManager(linearLayoutManager);
        recycleList.addItemDecoration(recyclerViewDivider);

        // The list is filled last, after the adapter, layout manager and divider are attached.
        // Each row's click handling comes from the adapter, not from this dialog.
        phraseListAdapter.setNewData(SignTypeHelper.getInstance().getSignTypes());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivCloseSign) {
            // dismissAllowingStateLoss does not throw if the host's state has already been saved,
            // which plain dismiss would.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        // super runs first, so the base class still receives every message before this dialog
        // reacts to the two actions it handles.
        super.onMsgEvent(action, data);
        switch (action) {
            case "task_create_sign_action":
                // 选中签到类型相应
                SignTypeResponseBean signType = (SignTypeResponseBean) data;

                // 创建签到任务请求
                CreateSignTaskRequestBean bean = new CreateSignTaskRequestBean();
                // Classroom and desktop ids come from the shared ClassRoomConfig. The desktop id
                // is looked up from the current view pager position.
                bean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
                bean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
                // Task type 13 is set on the bean and is also passed as the first argument to
                // createTaskNotSendTo, so both places hold the same value.
                bean.setTaskType(13);
                bean.setSignType(signType.getType());
                CPVDUser localUser = CPVDUserData.getUser(Utils.getContext());
                // If no local user is stored, the id stays 0 instead of failing. The cast to int
                // keeps only the low 32 bits of the long id.
                long localUserId = 0;
                if (localUser != null) {
                    localUserId = localUser.getUserId();
                }
                bean.setUserId((int) localUserId);

                // 显示加载进度
                CommonDialogHelper.getInstance().showProgress(false);

                // 发送创建任务的请求
                CreateTaskHelper.getInstance().createTaskNotSendTo(13, bean, true,
                        new CreateTaskHelper.ICreateTaskCallBackListener() {
                            // The dialog closes only on success, so after a failure the user can
                            // pick another type from the still-open list.
                            @Override
                            public void createTaskSuccess(TaskDetail taskDetail) {

                                // 关闭进度
                                CommonDialogHelper.getInstance().hideProgress();

                                // 关闭签到类型选择界面
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void createTaskFailed(int errorCode, String errorMsg) {

                                CommonDialogHelper.getInstance().hideProgress();

                                // The code and message are joined with no separator. For example,
                                // code 500 with message "fail" is shown as "500fail".
                                ToastUtils.showShort(errorCode + errorMsg);
                            }
                        });
                break;
            // Lets other components close this dialog by broadcasting this action.
            case "prepare_close_fragment_action":
                dismissAllowingStateLoss();
                break;
        }
    }
}
