/*
 * Sends a teacher's answer to the server as a POST and reports the outcome to the presenter passed
 * to the constructor. A response counts as success only when its code is 200. In that case the
 * presenter gets back the same request bean. Any other code, and any transport failure, reaches
 * setTeacherAnswerFailed instead.
 */
package com.xh.simple.comm.model.impl;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.comm.model.ISimpleTeaAnswerModel;
import com.xh.simple.comm.presenter.ISimpleTeaAnswerPresenter;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.TeacherAnswerReqBean;

public class SimpleTeaAnswerModel implements ISimpleTeaAnswerModel {

    private static final String TAG = "SimpleTopicTeaAnswerMod";
    private ISimpleTeaAnswerPresenter mPresenter;

    public SimpleTeaAnswerModel(ISimpleTeaAnswerPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setTeacherAnswer(final TeacherAnswerReqBean bean) {

        HLog.d(TAG, "老师设置答案 请求url: /api/v1/question/setAnswer 入参： " + bean.toString());
        BaseRequestCallBack<CommonResBean> builder = new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean result) {
                // The original request bean, not the response, is handed back so the presenter can
                // copy the submitted values onto its own record.
                if (result.getCode() == 200) {
                    mPresenter.setTeacherAnswerSuccess(bean);
                } else {
                    mPresenter.setTeacherAnswerFailed(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The shared error handler runs first; only then is the presenter told, with the
                // same code and message.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                mPresenter.setTeacherAnswerFailed(code, msg);
            }
        };

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/setAnswer", bean, builder);
    }
}
