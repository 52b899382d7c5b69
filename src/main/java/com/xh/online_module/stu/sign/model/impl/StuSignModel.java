/*
 * Fetches the current sign-in task over HTTP for the IStuSignPresenter given at construction.
 * getSignTask sends the BaseTaskDetailReqBean as a GET request, and its callback turns each reply
 * into exactly one presenter call: getSignTaskSuccess with the SignStateInfo, or getSignTaskFailed
 * with a code and message.
 */
package com.xh.online_module.stu.sign.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.stu.sign.bean.SignStateInfo;
import com.xh.online_module.stu.sign.bean.SignStateResBean;
import com.xh.online_module.stu.sign.model.IStuSignModel;
import com.xh.online_module.stu.sign.presenter.IStuSignPresenter;

/**
 * 学生端签到任务MODEL.
 */
public class StuSignModel implements IStuSignModel {
    /**
     * 学生端签到P.
     */
    private IStuSignPresenter mPresenter;

    /**
     * constructor.
     *
     * @param presenter presenter
     */
    public StuSignModel(IStuSignPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 轮询签到状态.
     *
     */
    @Override
    public void getSignTask(BaseTaskDetailReqBean bean) {
        // One call makes one request; this model does not repeat it, so any polling comes from
        // repeated calls to getSignTask.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                "/api/v1/sign/task",
                bean,
                new BaseRequestCallBack<SignStateResBean>() {
                    @Override
                    public void successCallBack(SignStateResBean bean) {
                        HLog.d("wwww", "获取点到任务成功: " + bean);
                        if (null == bean) {
                            // A null body becomes a failure with code 500 and a fixed message
                            // rather than being dropped.
                            mPresenter.getSignTaskFailed(500, "获取点到任务为空");
                        } else {
                            int ret = bean.getCode();
                            // Success needs both code 200 and non-null data; a 200 reply with null
                            // data is reported as a failure carrying code 200 and the server's
                            // message.
                            if (ret == 200 && bean.getData() != null) {
                                SignStateInfo info = bean.getData();
                                mPresenter.getSignTaskSuccess(info);
                            } else {
                                mPresenter.getSignTaskFailed(bean.getCode(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        // Transport failures forward the network code and message unchanged.
                        mPresenter.getSignTaskFailed(errorCode, msg);
                    }
                }
        );
    }
}
