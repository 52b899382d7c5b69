/*
 * Fetches a student's sign-in task state with a GET request built from the task bean and reports
 * the outcome to the presenter given at construction. A response counts as success only when it is
 * non-null, has code 200 and carries data; that data goes to getSignTaskSuccess. Every other
 * outcome, including a failed request, reaches getSignTaskFailed with a code and message.
 */
package com.xh.sign.stu.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.sign.common.bean.SignStateInfo;
import com.xh.sign.common.bean.SignStateResBean;
import com.xh.sign.stu.model.IStuSignModel;
import com.xh.sign.stu.presenter.IStuSignPresenter;

import java.util.Locale;

public class StuSignModel implements IStuSignModel {
    /**
     * Receives every result of getSignTask.
     */
    private IStuSignPresenter mPresenter;

    public StuSignModel(IStuSignPresenter stuSignPresenterImpl) {
        this.mPresenter = stuSignPresenterImpl;
    }

    @Override
    public void getSignTask(BaseTaskDetailReqBean taskDetailBean) {
        String taskId = taskDetailBean.getTaskId();
        String desktopId = taskDetailBean.getDesktopId();
        String classroomId = taskDetailBean.getClassroomId();
        int userId = taskDetailBean.getUserId();
        // taskId is passed twice, once in the path and once as a query parameter. The integer
        // userId is formatted with %d under Locale.ROOT, so its digits stay Latin.
        String path = String.format(Locale.ROOT,
                "/api/v4/classrooms/%s/desktops/%s/tasks/%s/signTask?taskId=%s&userId=%d",
                classroomId,
                desktopId, taskId, taskId, userId);

        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET, path,
                null, new BaseRequestCallBack<SignStateResBean>() {
                    @Override
                    public void successCallBack(SignStateResBean signStateResBean) {
                        HLog.d("wwww", "获取点到任务成功: " + signStateResBean);
                        // A null body is reported as code 500 with a fixed message instead of
                        // being passed on.
                        if (signStateResBean == null) {
                            mPresenter.getSignTaskFailed(500, "获取点到任务为空");
                            return;
                        }
                        // Code 200 with null data also takes the failure branch, which forwards
                        // the server's own code 200 and message.
                        if (signStateResBean.getCode() == 200 && signStateResBean.getData() != null) {
                            SignStateInfo signData = signStateResBean.getData();
                            mPresenter.getSignTaskSuccess(signData);
                        } else {
                            mPresenter.getSignTaskFailed(signStateResBean.getCode(),
                                    signStateResBean.getMsg());
                        }
                    }

                    // Failures from the request layer forward its code and message unchanged.
                    @Override
                    public void failedCallBack(int code, String msg) {
                        mPresenter.getSignTaskFailed(code, msg);
                    }
                }
        );
    }
}
