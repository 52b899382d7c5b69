/*
 * Submits a student's sign for a task through a model built with this presenter and reports the
 * outcome to the view, using a flag to ignore repeat taps while a request is pending. It also adds
 * the student to the local task detail's comma-separated completion list and sends the teacher a
 * socket message saying the task was submitted. Success and failure both clear the flag and hide
 * the progress dialog.
 */
package com.xh.online_module.stu.sign.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.online_module.stu.sign.model.IStuSignTabModel;
import com.xh.online_module.stu.sign.model.impl.StuSignTabModel;
import com.xh.online_module.stu.sign.presenter.IStuSignTabPresenter;
import com.xh.online_module.stu.sign.ui.IStuSignTabView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 签到tab签到界面
 */
public class StuSignTabPresenter extends XhBasePresenter<IStuSignTabView> implements IStuSignTabPresenter {

    private final String TAG = StuSignTabPresenter.class.getSimpleName();

    /**
     * Set in doSign and cleared only in doSignSuccess or doSignFailed. Until one of them runs,
     * further doSign calls return at once.
     */
    private boolean isStartSign = false; // 是否点击签到，防重复签到
    private IStuSignTabModel mIStuSignTabModel; // 提交签到Model

    public StuSignTabPresenter() {
        mIStuSignTabModel = new StuSignTabModel(this);
    }

    @Override
    public void doSign(String taskId) {
        // A second tap while a request is pending is dropped.
        if (isStartSign) {
            return;
        }
        isStartSign = true;
        CommonDialogHelper.getInstance().showProgress(false);
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();

        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(taskId, studentId, deskTopId, classRoomId);
        mIStuSignTabModel.doSign(baseTaskDetailReqBean);
    }

    @Override
    public void doSignSuccess(int pointsCount, String taskId) {
        // The flag is cleared before anything else, so a new sign can be started.
        isStartSign = false;
        CommonDialogHelper.getInstance().hideProgress();

        if (mView != null) {
            // The point count from the reply is shown as the success result.
            mView.showSignSuccess(pointsCount);
        }
    }

    @Override
    public void doSignFailed(int code, String msg) {
        isStartSign = false;

        CommonDialogHelper.getInstance().hideProgress();

        // Code 431 shows the deleted-task state while a view is attached; the log and toast run
        // for every failure code.
        if (code == 431) {
            // 任务已经删除
            if (mView != null) {
                mView.showTaskDeleted();
            }
        }

        HLog.d(TAG, "签到失败! code: " + code + " msg: " + msg);
        ToastUtils.showShort("签到失败! code: " + code + " msg: " + msg);
    }

    /**
     * 更新 TaskDetail 数据库中对应 taskDetailId 表的 completedUserIdList
     *
     * @param taskDetailId
     */
    public void updateCompletedUserIdList(String taskDetailId) {
        // If no task detail is stored under this id, nothing is changed.
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskDetailId);
        // taskDetail为空时，结束它
        if (taskDetail != null) {
            String completedUserIdList = taskDetail.getCompletedUserIdList();
            String studentId = String.valueOf(StudentClassRoomConfig.getInstance().getStudentId());

            // An empty list becomes the student id alone. Example: "" becomes "7", "3,12" becomes
            // "3,12,7", and "3,7" stays as it is.
            if (TextUtils.isEmpty(completedUserIdList)) {
                completedUserIdList = "" + studentId;
            } else {
                // Only a whole id between commas counts, so 12 is not present when the list holds
                // 123; the list is comma-separated.
                if (!("," + completedUserIdList + ",").contains("," + studentId + ",")) {
                    completedUserIdList = completedUserIdList + "," + studentId;
                }
            }
            taskDetail.setCompletedUserIdList(completedUserIdList);

            // The changed detail is written back through the DAO helper.
            TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
        }
    }

    @Override
    public void sendSubmitSuccessToTea(String taskId) {
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        NewUploadStuBean sendSubmitSuccess = new NewUploadStuBean(taskId, StudentClassRoomConfig.getInstance().getStudentId());
        // The message carries the task id and student id and is sent to the teacher id from the
        // classroom config.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(SocketMessage.getInstance()
                .setDataBean(sendSubmitSuccess)
                .setMessageType(ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE)
                .setMessageCreateByWwz(), teacherId);
    }
}
