/*
 * Sends a teacher's answer to the server as a POST and reports the outcome to the presenter given
 * at construction. A response with code 200 counts as success, and the presenter receives the
 * request bean that was sent, not the response. Any other code, or a transport failure, goes to
 * the presenter's failure callback with a code and message.
 */
package com.xh.comm.simple.model.impl;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.comm.simple.model.ISimpleTeaAnswerModel;
import com.xh.comm.simple.presenter.ISimpleTeaAnswerPresenter;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.TeacherAnswerReqBean;

public class SimpleTeaAnswerModel implements ISimpleTeaAnswerModel {
    private static final String TAG = "SimpleTopicTeaAnswerMod";
    /**
     * Receives every result of the request; it is set only in the constructor.
     */
    private ISimpleTeaAnswerPresenter mPresenter;

    public SimpleTeaAnswerModel(ISimpleTeaAnswerPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setTeacherAnswer(final TeacherAnswerReqBean teacherAnswerReqBean) {
        HLog.d(TAG, "请求url: /api/v1/question/setAnswer 入参： " + teacherAnswerReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/setAnswer", teacherAnswerReqBean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean commonResBean) {
                // Only code 200 is success; for any other code the server's own code and message
                // are passed on.
                if (commonResBean.getCode() == 200) {
                    mPresenter.setTeacherAnswerSuccess(teacherAnswerReqBean);
                } else {
                    mPresenter.setTeacherAnswerFailed(commonResBean.getCode(), commonResBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int errCode, String errMsg) {
                // The shared error handling runs first, then the presenter is told, so its
                // progress display can be hidden.
                HttpCallBackHandleHelper.getInstance().doHandleError(errCode, errMsg, getHttpMsg(), null);
                mPresenter.setTeacherAnswerFailed(errCode, errMsg);
            }
        });
    }
}
