/*
 * Submits a student's sign-in over HTTP for the IStuSignTabPresenter given at construction and
 * reports the result back to it. doSign POSTs the BaseTaskDetailReqBean, and its callback calls
 * either doSignSuccess with the rank number and user name taken from SignResultInfo or
 * doSignFailed with a code and message, so each reply leads to exactly one of the two.
 */
package com.xh.online_module.stu.sign.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.stu.sign.bean.SignResultInfo;
import com.xh.online_module.stu.sign.bean.SignResultResBean;
import com.xh.online_module.stu.sign.model.IStuSignTabModel;
import com.xh.online_module.stu.sign.presenter.IStuSignTabPresenter;

/**
 * 学生端签到TAB MODEL.
 */
public class StuSignTabModel implements IStuSignTabModel {
    /**
     * 学生端签到P.
     */
    private IStuSignTabPresenter mPresenter;

    /**
     * constructor.
     *
     * @param presenter presenter
     */
    public StuSignTabModel(IStuSignTabPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 学生点到.
     *
     */
    @Override
    public void doSign(BaseTaskDetailReqBean bean) {
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/sign/student",
                bean,
                new BaseRequestCallBack<SignResultResBean>() {
                    @Override
                    public void successCallBack(SignResultResBean bean) {
                        // The log call runs before the null check, so the entry is written even
                        // when the body is null.
                        CustomLogHelper.logWithSave2Local("wwww", "学生接口点到成功: " + bean);
                        if (null == bean) {
                            // A null body is reported as a failure with code 500 and a fixed
                            // message.
                            mPresenter.doSignFailed(500, "学生点到服务端返回为空");
                        } else {
                            int ret = bean.getCode();
                            // A 200 code with null data takes the failure branch with code 200 and
                            // the server message, so doSignSuccess is only reached with a non-null
                            // SignResultInfo.
                            if (ret == 200 && bean.getData() != null) {
                                SignResultInfo info = bean.getData();
                                // The presenter receives the two fields as separate arguments
                                // rather than the info object.
                                mPresenter.doSignSuccess(info.getRankNum(), info.getUserName());
                            } else {
                                mPresenter.doSignFailed(bean.getCode(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        // Transport failures forward the network code and message unchanged.
                        mPresenter.doSignFailed(errorCode, msg);
                    }
                }
        );
    }
}
