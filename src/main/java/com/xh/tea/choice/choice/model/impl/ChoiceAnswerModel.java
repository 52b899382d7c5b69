/*
 * Connects the teacher-side choice-answer screen to the network: each method starts one request
 * and reports its outcome to the IChoiceAnswerPresenter passed at construction. Task detail and
 * set-answer go through the ChoiceTaskNetManager singleton. The single-student answer is built
 * here as a GET, using ids read from ClassRoomConfig at call time. The class keeps no state
 * besides the presenter, and results come back only through the presenter's callbacks.
 */
package com.xh.tea.choice.choice.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.manager.ChoiceTaskNetManager;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.choice.bean.responsebean.ChoiceStuSingleAnswerBean;
import com.xh.stu.choice.bean.responsebean.StuSubmitDoneResBean;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaSetAnswerReqBean;
import com.xh.tea.choice.choice.model.IChoiceAnswerModel;
import com.xh.tea.choice.choice.presenter.IChoiceAnswerPresenter;

import java.util.Locale;

public class ChoiceAnswerModel implements IChoiceAnswerModel{
    private final String TAG = ChoiceAnswerModel.class.getSimpleName();

    /**
     * Receives every success and failure callback below, so it must be set before any request
     * completes.
     */
    private IChoiceAnswerPresenter mPresenter;



    public ChoiceAnswerModel(IChoiceAnswerPresenter choiceAnswerPresenter) {
        mPresenter = choiceAnswerPresenter;
    }


    @Override
    public void getChoiceTaskDetail(BaseTaskDetailReqBean taskDetailReqBean) {
        ChoiceTaskNetManager.getInstance().getTeaChoiceTaskDetail(taskDetailReqBean, new ChoiceTaskNetManager.TaskDetailListener() {
            @Override
            public void onGetTeaTaskSuccess(ChoiceNewTaskDetailBean taskDetailBean) {
                mPresenter.getChoiceTaskSuccess(taskDetailBean);
            }

            @Override
            public void onGetTeaTaskFailed(int code, String msg, String errorMsg) {
                mPresenter.getTaskFailed(code, msg, errorMsg);
            }


        });
    }

    @Override
    public void setCorrectAnswer(ChoiceTeaSetAnswerReqBean setAnswerReqBean) {
        ChoiceTaskNetManager.getInstance().setCorrectAnswer(setAnswerReqBean,new ChoiceTaskNetManager.TeaSetCorrectAnswerListener() {
            @Override
            public void onTeaSetAnswerSuccess() {
                mPresenter.setAnswerSuccess();
            }

            @Override
            public void onTeaSetAnswerFailed(int code, String msg, String errorMsg) {
                // Set-answer failures go to getFailed, whereas task-detail failures above go to
                // getTaskFailed.
                mPresenter.getFailed(code, msg, errorMsg);
            }
        });
    }

    @Override
    public void getSingleStuAnswer(String taskId, int topicId) {
        // The classroom, desktop and user ids are read on each call, so the desktop id is whatever
        // ClassRoomConfig reports at the moment of the request.
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = ClassRoomConfig.getInstance().getUserId();
        // Example: userId 7, classroom c1, desktop d2, task t3 and topic 4 give
        // /api/v3/teachers/7/classrooms/c1/desktops/d2/selector/tasks/t3/answers/4; %s renders the
        // int ids as plain decimals.
        String requestUrl = String.format(Locale.getDefault(), "/api/v3/teachers/%s/classrooms/%s/desktops/%s/selector/tasks/%s/answers/%s", userId,
                classRoomId, desktopId, taskId, topicId);
        HLog.d(TAG,"请求url: " + requestUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, requestUrl, null, new BaseRequestCallBack<StuSubmitDoneResBean>() {
            @Override
            public void successCallBack(StuSubmitDoneResBean responseDataBean) {
                HLog.d(TAG, "tea get stu choice answer success" + responseDataBean.toString());
                // There are three outcomes: code 200 with data goes to success. Code 200 with null
                // data goes to getSingleStuAnswerFailed with a suffix on the message noting the
                // empty data. Any other code goes to the same failure with the server's code and
                // message.
                if (responseDataBean.getCode() == 200) {
                    ChoiceStuSingleAnswerBean data = responseDataBean.getData();
                    if (data == null) {
                        mPresenter.getSingleStuAnswerFailed(responseDataBean.getCode(), responseDataBean.getMsg() + " 服务端返回数据data为空!", getHttpMsg());
                        return;
                    }
                    mPresenter.getSingleStuAnswerSuccess(data);
                } else
                    mPresenter.getSingleStuAnswerFailed(responseDataBean.getCode(), responseDataBean.getMsg(), getHttpMsg());
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                HLog.d(TAG, "tea get stu choice answer failed： code: " + errorCode + " msg: " + errorMsg);
                // Transport failures reuse getSingleStuAnswerFailed with the client's error code
                // and message.
                mPresenter.getSingleStuAnswerFailed(errorCode, errorMsg, getHttpMsg());
            }
        });
    }

}
