/*
 * Carries out the sign-in tab's network calls and reports each outcome to the presenter given at
 * construction. getSignTaskDetail builds a role-specific URL and issues a GET. like takes the
 * current user, classroom and desktop from the teacher or student config singleton and sends a
 * PATCH while a progress dialog is shown. changePicStatus hands the work to PicShieldTask. Each
 * result arrives through a callback that calls exactly one success or failure method on the
 * presenter.
 */
package com.xh.sign.common.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.helper.PicShieldTask;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.sign.common.model.ISignTabModel;
import com.xh.sign.common.presenter.ISignTabPresenter;
import com.xh.sign.tea.bean.CommonResBean;
import com.xh.sign.tea.bean.ReqSignLike;

import java.util.Locale;

/**
 * @类描述：签到business
 */
public class SignTabModel implements ISignTabModel {
    /**
     * Receives every callback result; assigned once in the constructor.
     */
    private ISignTabPresenter mPresenter;
    private static final String TAG = "SignTabModel";

    public SignTabModel(ISignTabPresenter teaSignTabPresenter) {
        this.mPresenter = teaSignTabPresenter;
    }

    @Override
    public void getSignTaskDetail(boolean isTeacherClient, BaseTaskDetailReqBean taskDetailReqBean) {
        HLog.d(TAG, "获取签到信息： 入参: " + taskDetailReqBean.toString());
        // Teachers use the v2 teachers path and students the v4 students path; both take the user
        // id as %d, then the classroom, desktop and task ids as %s, in that order.
        String urlFormat = isTeacherClient?"/api/v2/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/photo_signs":"/api/v4/students/%d/classrooms/%s/desktops/%s/tasks/%s/photo_signs";
        // Example: a teacher with user id 12, classroom c1, desktop d2 and task t3 yields
        // /api/v2/teachers/12/classrooms/c1/desktops/d2/tasks/t3/photo_signs.
        String url = String.format(Locale.getDefault(), urlFormat, taskDetailReqBean.getUserId(), taskDetailReqBean.getClassroomId(), taskDetailReqBean.getDesktopId(), taskDetailReqBean.getTaskId());
        HLog.d(TAG, "获取签到信息： url: " + url);
        // The request bean is passed as the request parameters object along with the formatted
        // URL.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, taskDetailReqBean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean stuListResBean) {
                HLog.d(TAG, "获取签到学生成功:");
                // A null body becomes a failure with code 500, so the presenter still stops its
                // refresh and shows an error.
                if(stuListResBean==null){
                    mPresenter.getSignTaskFailed(500, "获取签到学生为空", getHttpMsg());
                    return;
                }

                // Success needs both code 200 and a non-null data payload; a 200 with null data
                // goes to the failure branch with the server's code and message and an empty
                // sub-message.
                if (stuListResBean.getCode()==200 && stuListResBean.getData()!= null) {
                    mPresenter.getSignTaskSuccess(stuListResBean.getData());
                }else{
                    mPresenter.getSignTaskFailed(stuListResBean.getCode(), stuListResBean.getMsg(), "");
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "获取签到学生失败: code: "+code+" msg: "+msg);
                mPresenter.getSignTaskFailed(code, msg, getHttpMsg());
            }
        });
    }

    @Override
    public void like(String taskId, int toUserId, boolean like){
        // The acting user, classroom and desktop come from whichever config singleton matches the
        // client role, not from the caller.
        int userId;
        String classRoomId;
        String desktopId;
        if(RoleJudgmentHelper.getInstance().isTeacherClient()){
            userId = ClassRoomConfig.getInstance().getUserId();
            classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
            desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        }else{
            userId = StudentClassRoomConfig.getInstance().getStudentId();
            classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
            desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        }
        // Both roles use the same v4 students signlike path with the acting user's id; the liked
        // student's id travels in the body, not in the URL.
        String url = String.format("/api/v4/students/%s/classrooms/%s/desktops/%s/tasks/%s/signlike", userId, classRoomId, desktopId, taskId);
        HLog.d(TAG, "点赞： 入参: toUserId "+toUserId+" like "+like+"  url: "+url);
        // The body carries the acting user, 1 for like or 0 for unlike, and the target student's
        // id.
        ReqSignLike signLike = new ReqSignLike(userId, like?1:0, toUserId);
        // Shown before the request starts; both callbacks hide it before anything else, so every
        // outcome closes the dialog.
        CommonDialogHelper.getInstance().showProgress(false);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, url, signLike, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean stuListResBean) {
                HLog.d(TAG, "点赞成功:");
                CommonDialogHelper.getInstance().hideProgress();
                // As in the task-detail call, a null response body is reported as code 500.
                if (stuListResBean == null) {
                    mPresenter.onSignLikeFailed(500, "点赞结果为空");
                    return;
                }
                // Only code 200 counts as success; no response data is passed on, because the
                // presenter updates its own stored student.
                if (stuListResBean.getCode() == 200) {
                    mPresenter.onSignLikeSuccess();
                }else{
                    mPresenter.onSignLikeFailed(stuListResBean.getCode(), stuListResBean.getMsg());
                }

            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "点赞失败: code: "+code+" msg: "+msg);
                mPresenter.onSignLikeFailed(code, msg);
            }
        });
    }

    @Override
    public void changePicStatus(int userId, String taskId, boolean showPic) {
        // This call builds no URL and shows no progress dialog; PicShieldTask sends the request,
        // and its two callbacks are forwarded one-to-one to the presenter.
        PicShieldTask.changePicStatus(userId, taskId, showPic, new PicShieldTask.OnChangePicStatusCallBack() {
            @Override
            public void changePicStatusSuccess(boolean showPic) {
                mPresenter.onChangePicStatusSuccess(showPic);
            }

            @Override
            public void changePicStatusFailed(int code, String msg) {
                mPresenter.onChangePicStatusFailed(code, msg);
            }
        });
    }

}
