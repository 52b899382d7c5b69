/*
 * Signs a student in with a POST to a path built from the user, classroom, desktop and task ids,
 * sending the task bean as the body. Results go to the presenter passed to doSign, not the one
 * stored by the constructor. A non-null response with code 200 and data yields the rank number,
 * user name and advance flag; anything else yields doSignFailed with a code and message.
 */
package com.xh.sign.stu.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.sign.common.bean.SignResultInfo;
import com.xh.sign.common.bean.SignResultResBean;
import com.xh.sign.stu.model.IStuSignTabModel;
import com.xh.sign.stu.presenter.IStuSignTabPresenter;

import java.util.Locale;

public class StuSignTabModel implements IStuSignTabModel {
    private IStuSignTabPresenter mPresenter;

    public StuSignTabModel(IStuSignTabPresenter stuSignTabPresenterImpl) {
        this.mPresenter = stuSignTabPresenterImpl;
    }

    @Override
    public void doSign(BaseTaskDetailReqBean taskDetailBean, IStuSignTabPresenter presenter) {
        // userId is an int formatted with %d under Locale.ROOT, keeping its digits Latin; the
        // other ids are inserted as strings.
        String path = String.format(Locale.ROOT,
                "/api/v4/students/%d/classrooms/%s/desktops/%s/tasks/%s/sign",
                taskDetailBean.getUserId(),
                taskDetailBean.getClassroomId(),
                taskDetailBean.getDesktopId(),
                taskDetailBean.getTaskId());

        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.POST, path, taskDetailBean,
                new BaseRequestCallBack<SignResultResBean>() {
                    @Override
                    public void successCallBack(SignResultResBean signResultResBean) {
                        CustomLogHelper.logWithSave2Local("wwww", "学生接口点到成功: " + signResultResBean);
                        // A null body still reaches the presenter, as failure code 500.
                        if (signResultResBean == null) {
                            presenter.doSignFailed(500, "学生点到服务端返回为空");
                            return;
                        }
                        // Code 200 with null data is reported as a failure carrying code 200.
                        if (signResultResBean.getCode() == 200 && signResultResBean.getData() != null) {
                            SignResultInfo signResultInfo = signResultResBean.getData();
                            presenter.doSignSuccess(signResultInfo.getRankNum(),
                                    signResultInfo.getUserName(), signResultInfo.isAdvance());
                        } else {
                            presenter.doSignFailed(signResultResBean.getCode(), signResultResBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        presenter.doSignFailed(code, msg);
                    }
                });
    }
}
