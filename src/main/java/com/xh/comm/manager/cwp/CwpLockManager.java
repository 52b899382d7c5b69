/*
 * Asks the server whether a task's video is locked and stores the answer on that task. checkVideo
 * picks the classroom and user ids by client role and issues a GET request. On a 200 reply with
 * data, the callback updates the TaskDetail, records the flag and task in the shared cwpInfo,
 * saves the task and broadcasts cwpInfo under CHECK_VIDEO_ACTION. A failed request only hides the
 * progress dialog and shows a toast.
 */
package com.xh.comm.manager.cwp;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.CheckVideoBean;

import java.util.Locale;

/**
 * 视频管理类
 */
public class CwpLockManager {
    /**
     * One holder per manager, reused by every successful check; the same object is broadcast each
     * time, so a later check overwrites what earlier receivers were given.
     */
    public CwpInfo cwpInfo = new CwpInfo();
    /**
     * Action key for the result broadcast; receivers must listen on this exact string.
     */
    public static final String CHECK_VIDEO_ACTION = "check_video_action";

    private CwpLockManager() {
    }

    /**
     * Each call builds a fresh manager, so each caller gets its own cwpInfo rather than a shared
     * singleton.
     */
    public static CwpLockManager newInstance() {
        return new CwpLockManager();
    }

    /**
     * 校验视频锁定状态，更新任务并通知界面
     */
    public void checkVideo(TaskDetail taskDetail) {
        //获取classRoomId
        String classRoomId;
        //获取userId
        int mUserId;
        // The teacher client reads ClassRoomConfig; every other role reads StudentClassRoomConfig.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            mUserId = ClassRoomConfig.getInstance().getUserId();
            classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        } else {
            mUserId = StudentClassRoomConfig.getInstance().getStudentId();
            classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        }

        // Role decides whose ids go in the path: the teacher's user id or the student id, each
        // with that config's classroom id. Locale.ROOT keeps the %d user id digits Latin.
        String apiUrl = String.format(Locale.ROOT, "/api/v1/cwp/classrooms/%s/userId/%d/taskId/%s/cwp_check", classRoomId, mUserId, taskDetail.getTaskId());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, apiUrl,
                null, new BaseRequestCallBack<CheckVideoBean>() {
                    @Override
                    public void successCallBack(CheckVideoBean checkVideoBean) {
                        // Progress is hidden before the code is checked, so even a non-200 reply
                        // clears the dialog.
                        CommonDialogHelper.getInstance().hideProgress();
                        // Only code 200 with non-null data changes anything; other codes and null
                        // data end silently, with no toast, save or broadcast.
                        if (checkVideoBean.getCode() == 200) {
                            CheckVideoBean.DataBean bean = checkVideoBean.getData();
                            if (bean != null) {
                                taskDetail.setEndForCwpLockContent(bean.getEndForCwpLockContent());
                                boolean flag = bean.isFlag();
                                // The flag maps to a task status: true stores 1 and false stores
                                // 2.
                                int status = bean.isFlag() ? 1 : 2;
                                taskDetail.setTaskStatus(status);
                                cwpInfo.setFlag(flag);
                                // The caller's TaskDetail is changed in place, and the save call
                                // comes before the broadcast.
                                cwpInfo.setTaskDetail(taskDetail);
                                //保存状态
                                TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                                //刷新界面
                                ContextMessage.sendMsg(CHECK_VIDEO_ACTION, cwpInfo);

                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        // Code and message are joined with no separator, e.g. 500 and "err" show
                        // as "code:500msg:err".
                        ToastUtils.showShort("code:" + code + "msg:" + msg);
                    }
                });
    }

    /**
     * Pairs the checked task with its lock flag as the payload of the result broadcast.
     */
    public static class CwpInfo {
        private TaskDetail taskDetail;
        private boolean isFlag;

        public TaskDetail getTaskDetail() {
            return taskDetail;
        }

        public void setTaskDetail(TaskDetail taskDetail) {
            this.taskDetail = taskDetail;
        }

        public boolean isFlag() {
            return isFlag;
        }

        public void setFlag(boolean flag) {
            isFlag = flag;
        }
    }
}
