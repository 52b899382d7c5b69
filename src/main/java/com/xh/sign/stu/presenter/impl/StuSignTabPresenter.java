/*
 * Handles a student's sign action on the tab screen. doSign blocks repeat taps with a flag, shows
 * progress and calls the model, which answers through doSignSuccess or doSignFailed. Separately,
 * the student's id can be added to the comma-separated completed list of a locally stored task
 * detail, and the teacher can be told over the socket that the task was submitted.
 */
package com.xh.sign.stu.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.sign.stu.model.IStuSignTabModel;
import com.xh.sign.stu.model.impl.StuSignTabModel;
import com.xh.sign.stu.presenter.IStuSignTabPresenter;
import com.xh.sign.stu.ui.IStuSignTabView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

public class StuSignTabPresenter extends XhBasePresenter<IStuSignTabView> implements IStuSignTabPresenter {

    private IStuSignTabModel mIStuSignTabModel;

    private final String TAG = StuSignTabPresenter.class.getSimpleName();

    /**
     * Set on each accepted doSign and cleared only on failure, so after a success later doSign
     * calls on this presenter are ignored.
     */
    private boolean isStartSign = false;

    public StuSignTabPresenter() {
        mIStuSignTabModel = new StuSignTabModel(this);
    }


    /**
     * Replaces the model that the constructor created.
     */
    public void setModel(IStuSignTabModel istuSignTabModel) {
        mIStuSignTabModel = istuSignTabModel;
    }

    @Override
    public void doSign(BaseTaskDetailReqBean baseTaskDetailReqBean) {
        //防止重复点击
        if (isStartSign)
            return;

        isStartSign = true;
        CommonDialogHelper.getInstance().showProgress(false);
        // This presenter is passed as the callback that receives the result.
        mIStuSignTabModel.doSign(baseTaskDetailReqBean, this);
    }

    @Override
    public void doSignSuccess(int rank, String userName, boolean isSignOutSuccess) {
        //临时状态位 已经结束签退了 置为false
        StudentClassRoomConfig.getInstance().setSignOutTempStatus(false);
        // The global config is updated before the view, and even when no view is attached.
        StudentClassRoomConfig.getInstance().setSignOutSuccess(isSignOutSuccess);
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.showSignSuccess(rank, isSignOutSuccess);
        }
    }

    @Override
    public void doSignFailed(int code, String msg) {
        //失败后允许再次签到
        isStartSign = false;
        CommonDialogHelper.getInstance().hideProgress();

        //当code=431时，任务被删除
        if (code == 431) {
            if (mView != null)
                mView.showTaskDeleted();
        } else if (code == 456 || code == 1543) {
            if (mView != null)
                mView.showSignFinish();
        }
        HLog.d(TAG, "签到失败! code: " + code + " msg: " + msg);
        ToastUtils.showShort("签到失败! code: " + code + " msg: " + msg);
    }

    @Override
    public void updateCompletedUserIdList(String taskId) {
        // 将当前学生id 添加到 taskDetail 中的completedUserIdList字段中
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
        // Nothing is stored when no local task detail exists for the id.
        if (taskDetail != null) {
            String completedUserIdList = taskDetail.getCompletedUserIdList();
            String studentId = String.valueOf(StudentClassRoomConfig.getInstance().getStudentId());
            if (TextUtils.isEmpty(completedUserIdList)) {
                // An empty list becomes just this id. With "5,12", adding 12 finds ",12," and
                // leaves it as is, while adding 7 gives "5,12,7".
                completedUserIdList = "" + studentId;
            } else {
                // Only a whole id between commas counts, so 12 is not found inside 123.
                if (!("," + completedUserIdList + ",").contains("," + studentId + ",")) {
                    completedUserIdList += ("," + studentId);
                }
            }
            taskDetail.setCompletedUserIdList(completedUserIdList);
            //更新本地一页任务明细仓库字段信息 （更新完成用户id列表）
            TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
        }
    }

    @Override
    public void sendSubmitSuccessToTea(String taskId) {
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        NewUploadStuBean newUploadStuBean = new NewUploadStuBean(taskId, StudentClassRoomConfig.getInstance().getStudentId());
        // The teacher id comes from the config, and the payload carries the task id and this
        // student's id.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(
                SocketMessage.getInstance()
                        .setDataBean(newUploadStuBean)
                        .setMessageType(ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE)
                        .setMessageCreateByWwz(),
                teacherId);
    }
}
