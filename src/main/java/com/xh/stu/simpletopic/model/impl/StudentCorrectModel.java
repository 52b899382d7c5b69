/*
 * Asks the server for the next answer to correct and reports the outcome to the presenter given at
 * construction. correctingGetNext builds a URL path from the configured teacher id and the
 * request's classroom, desktop and task ids, then POSTs the request bean through
 * HttpBusinessBaseReq. A delivered response counts as success only when its body code is 200.
 * Transport failures go to HttpCallBackHandleHelper first and then to the presenter.
 */
package com.xh.stu.simpletopic.model.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CorrectingGetNextResBean;
import com.xh.stu.simpletopic.model.IStudentCorrectModel;
import com.xh.stu.simpletopic.presenter.IStudentCorrectPresenter;
import com.xh.tea.bean.req.TeacherReplyReqBean;

import java.util.Locale;

/**
 * 简单作答
 * 批阅
 */

public class StudentCorrectModel implements IStudentCorrectModel {

    private static final String TAG = "StudentCorrectModel";
    private IStudentCorrectPresenter mPresenter;

    public StudentCorrectModel(IStudentCorrectPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void correctingGetNext(final TeacherReplyReqBean teacherReplyReqBean) {

        // The teacher id fills %d, so it must be an integer type, while the other ids fill %s. For
        // example, teacher 12 with classroom c1, desktop d2 and task t3 gives
        // /api/v3/teachers/12/classrooms/c1/desktops/d2/completion/tasks/t3/answers/correcting/next.
        String url = String.format(
                Locale.getDefault(),
                "/api/v3/teachers/%d/classrooms/%s/desktops/%s/completion/tasks/%s/answers/correcting/next",
                StudentClassRoomConfig.getInstance().getTeacherId(),
                teacherReplyReqBean.getClassroomId(),
                teacherReplyReqBean.getDesktopId(),
                teacherReplyReqBean.getTaskId()
        );

        HLog.d(TAG, "请求url: " + url + " 请求参数: " + teacherReplyReqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                url,
                teacherReplyReqBean,
                new BaseRequestCallBack<CorrectingGetNextResBean>() {
                    @Override
                    public void successCallBack(CorrectingGetNextResBean resultBean) {
                        // A delivered response can still carry a business error, so any code other
                        // than 200 is sent to the failure callback with the body's code and
                        // message.
                        if (resultBean.getCode() == 200) {
                            // The request's reply list is handed back with the result, so the
                            // presenter gets both together.
                            mPresenter.correctingGetNextSuccessCallBack(resultBean, teacherReplyReqBean.getReplyList());

                        } else {
                            mPresenter.correctingGetNextFailedCallBack(resultBean.getCode(), resultBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Shared error handling runs with this callback's getHttpMsg() before the
                        // presenter is told.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        mPresenter.correctingGetNextFailedCallBack(code, msg);
                    }
                }
        );
    }
}
