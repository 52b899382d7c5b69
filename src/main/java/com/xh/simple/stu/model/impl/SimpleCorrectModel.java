/*
 * Submits one peer-correction result and asks for the next answer to correct in a single POST. The
 * URL is built from the teacher id in StudentClassRoomConfig and the classroom, desktop and task
 * ids of the request, and the request bean itself is the body. A reply with code 200 goes to the
 * presenter together with the submitted reply list; any other code, and any transport failure,
 * goes to the failure callback.
 */
package com.xh.simple.stu.model.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.stu.model.ISimpleCorrectModel;
import com.xh.simple.stu.presenter.IStudentCorrectPresenter;
import com.xh.stu.bean.result.CorrectingGetNextResBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;

import java.util.Locale;

/**
 * 简单作答
 * 学生互批：提交本次批阅，获取下一份待批阅的作答
 */
public class SimpleCorrectModel implements ISimpleCorrectModel {

    private static final String TAG = "SimpleCorrectModel";
    private IStudentCorrectPresenter mPresenter;

    public SimpleCorrectModel(IStudentCorrectPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void correctingGetNext(final TeacherReplyReqBean teacherReplyReqBean) {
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
                        // A successful HTTP callback can still carry a business error, so the code
                        // is checked here; code 200 reaches the success callback, while any other
                        // code, such as 401, goes to the failure path with the server's msg.
                        if (resultBean.getCode() == 200) {
                            // 本次提交的批阅一并交给presenter，用于通知老师
                            mPresenter.correctingGetNextSuccessCallBack(resultBean, teacherReplyReqBean.getReplyList());
                        } else {
                            mPresenter.correctingGetNextFailedCallBack(resultBean.getCode(), resultBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Common error handling runs first, and the presenter is then told as
                        // well, so every outcome ends in exactly one of its two callbacks.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        mPresenter.correctingGetNextFailedCallBack(code, msg);
                    }
                }
        );
    }
}
