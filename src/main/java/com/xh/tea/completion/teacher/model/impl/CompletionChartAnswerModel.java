/*
 * Fetches the correct/incorrect percentage statistics for a completion task from a teacher-scoped
 * path and passes the outcome to the presenter given at construction. A body code of 200 delivers
 * the data. Any other server code goes through getCorrectionFail, and so does a transport failure.
 * Each presenter call is skipped when the presenter is null.
 */
package com.xh.tea.completion.teacher.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.completion.bean.responsebean.CompletionCorrectionResBean;
import com.xh.tea.completion.teacher.model.ICompletionChartAnswerModel;
import com.xh.tea.completion.teacher.presenter.ICompletionChartAnswerPresenter;

import java.util.Locale;

/**
 * 描述　: 填空答案直方图展示的model层实现
 * 包名　：com.xh.tea.completion.teacher.model.impl
 */
public class CompletionChartAnswerModel implements ICompletionChartAnswerModel{

    /**
     * Receives every outcome. It is null-checked before each call, so a model built with null
     * still runs the request and simply drops the result.
     */
    private ICompletionChartAnswerPresenter completionChartAnswerPresenter;

    public CompletionChartAnswerModel(ICompletionChartAnswerPresenter completionChartAnswerPresenter) {
        this.completionChartAnswerPresenter = completionChartAnswerPresenter;
    }




    /**
     * Builds the path from the request's user, classroom, desktop and task ids, in that order. It
     * logs the path and issues a GET with no parameters; the answer arrives later in the callback
     * below.
     */
    @Override
    public void getCorrectionData(BaseTaskDetailReqBean reqBean) {
        //老师获取当前孩子填空正误百分比
        String url = String.format(Locale.getDefault(),
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/statistic/correction",
                reqBean.getUserId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId());
        LLog.d("xhhyj", "getCorrectionData 请求url ： " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CompletionCorrectionResBean>() {
            @Override
            public void successCallBack(CompletionCorrectionResBean resBean) {
                HLog.d("xhhyj", resBean.toString());
                // A transport success is not enough: only a body code of 200 counts. Any other
                // code is passed to getCorrectionFail together with the body's message.
                if (resBean.getCode() == 200) {
                    if (completionChartAnswerPresenter != null) {
                        completionChartAnswerPresenter.getCorrectionSuc(resBean.getData());
                    }
                } else {
                    if (completionChartAnswerPresenter != null) {
                        completionChartAnswerPresenter.getCorrectionFail(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CustomLogHelper.logWithSave2Local("xhhyj", "tea get correction data failed： code: " + code + " msg: " + msg);
                // A network-level failure uses the same failure callback as a non-200 body, so the
                // presenter can tell the two apart only by the code.
                if (completionChartAnswerPresenter != null) {
                    completionChartAnswerPresenter.getCorrectionFail(code, msg);
                }
            }
        });
    }

}
