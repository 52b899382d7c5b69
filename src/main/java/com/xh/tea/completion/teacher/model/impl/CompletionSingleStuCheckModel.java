/*
 * Does the network work for checking one student's completion answers: it posts the teacher's
 * marked answers through CompletionTaskNetManager and fetches one student's answer over HTTP.
 * Every result, success or failure, goes back only through callbacks on the presenter given to the
 * constructor, so that presenter must be ready before either request starts.
 */
package com.xh.tea.completion.teacher.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.LLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.manager.CompletionTaskNetManager;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.completion.bean.requestbean.CompletionTeaSetAnswer;
import com.xh.tea.completion.bean.responsebean.CompletionGetStuAnswerResBean;
import com.xh.tea.completion.teacher.model.ICompletionSingleStuCheckModel;
import com.xh.tea.completion.teacher.presenter.ICompletionSingleStuCheckPresenter;
import com.xh.tea.completion.teacher.presenter.impl.CompletionSingleStuCheckPresenter;
import com.xh.xhcore.common.util.XHLog;

import java.util.Locale;

public class CompletionSingleStuCheckModel implements ICompletionSingleStuCheckModel {

    /**
     * Receives every callback; it is set once in the constructor and never reassigned.
     */
    private ICompletionSingleStuCheckPresenter mPresenter;

    public CompletionSingleStuCheckModel(
            CompletionSingleStuCheckPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setCorrectAnswer(CompletionTeaSetAnswer bean) {
        // The listener passes the manager's success and failure straight to the presenter, with
        // code, message and detail unchanged.
        CompletionTaskNetManager.getInstance().setCorrectAnswer(bean, new CompletionTaskNetManager.TeaSetCorrectAnswerListener() {
            @Override
            public void onTeaSetAnswerSuccess() {
                mPresenter.setAnswerSuccess();
            }

            @Override
            public void onTeaSetAnswerFailed(int code, String msg, String detail) {
                mPresenter.setAnswerFailed(code, msg, detail);
            }
        });
    }

    @Override
    public void getSingleStuAnswer(String taskId, int stuId) {
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // Builds the path from the classroom settings and the arguments, and Locale.ROOT keeps the
        // digits ASCII. For example, user 7, classroom c1, desktop d2, task t3 and student 9 give
        // /api/v3/teachers/7/classrooms/c1/desktops/d2/completion/tasks/t3/answers/students/9.
        String url = String.format(Locale.ROOT,"/api/v3/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/students/%d",
                userId,classRoomId,desktopId,taskId,stuId);

        LLog.d("xhhyj","获取单个学生："+url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,null, new BaseRequestCallBack<CompletionGetStuAnswerResBean>() {
            @Override
            public void successCallBack(CompletionGetStuAnswerResBean resBean) {
                XHLog.d("getSingleStuAnswer: ",resBean.toString());
                // A delivered response still counts as a failure when its code is not 200 or it
                // has no data, so getStuAnswerSuccess is reached only with non-null data.
                if (resBean.getCode()!= 200 || resBean.getData() == null){
                    mPresenter.getSingleStuAnswerFailed(resBean.getCode(),resBean.getMsg());
                    return;
                }

                mPresenter.getStuAnswerSuccess(resBean.getData());
            }

            @Override
            public void failedCallBack(int errorCode, String errorMessage) {
                // Transport errors reach the same failure method as a rejected response.
                mPresenter.getSingleStuAnswerFailed(errorCode,errorMessage);
            }
        });
    }
}
