/*
 * Sends the teacher sign-in task's HTTP requests (finish, member detail, state report, silence and
 * music toggles) and routes each reply to success or failure methods of the ITeaSignPresenter
 * given to the constructor. Each callback treats code 200 as success; other codes forward the
 * server's code and msg, and transport failures forward the callback's code and msg. Task name and
 * user, class and task ids go into the URL path via String.format, and those POST and PATCH calls
 * send no body, while finish and detail send the request bean.
 */
package com.xh.online_module.tea.sign.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.tea.sign.bean.CommonResBean;
import com.xh.online_module.tea.sign.model.ITeaSignModel;
import com.xh.online_module.tea.sign.presenter.ITeaSignPresenter;

import java.util.Locale;

public class TeaSignModel implements ITeaSignModel {

    private ITeaSignPresenter mPresenter;
    /**
     * Log tag resolves to the simple class name, TeaSignModel.
     */
    private final String TAG = TeaSignModel.class.getSimpleName();

    public TeaSignModel(ITeaSignPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void finishSignTask(BaseTaskDetailReqBean bean) {
        // PATCH of the task bean to the teacher status endpoint; both failure paths add the
        // callback's getHttpMsg() as a third argument.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, "/api/v1/sign/teacher/status", bean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                HLog.d(TAG, "结束签到任务成功: " + bean.toString());
                if (bean.getCode() == 200) {
                    mPresenter.finishSuccess();
                } else {
                    mPresenter.finishFailed(bean.getCode(), bean.getMsg(), getHttpMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "结束签到任务失败: code: " + code + " msg: " + msg);
                mPresenter.finishFailed(code, msg, getHttpMsg());
            }
        });
    }

    @Override
    public void getSignTaskDetail(BaseTaskDetailReqBean bean) {
        // Logs the request bean and URL before sending; the GET sends the same bean as its
        // parameters.
        HLog.d(TAG, "老师获取签到： 入参: " + bean.toString() + "  url: /api/v1/sign/desktop/members");
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/sign/desktop/members", bean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean bean) {
                HLog.d(TAG, "获取签到学生成功:");
                // A null body is reported as code 500 with a local message plus getHttpMsg().
                if (bean == null) {
                    mPresenter.getSignTaskFailed(500, "获取签到学生为空", getHttpMsg());
                } else {
                    // Success needs both code 200 and non-null data; a 200 reply with null data
                    // still goes to getSignTaskFailed, carrying the server's code and msg with an
                    // empty third argument.
                    if (bean.getCode() == 200 && bean.getData() != null) {
                        mPresenter.getSignTaskSuccess(bean.getData());
                    } else {
                        mPresenter.getSignTaskFailed(bean.getCode(), bean.getMsg(), "");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "获取签到学生失败: code: " + code + " msg: " + msg);
                mPresenter.getSignTaskFailed(code, msg, getHttpMsg());
            }
        });
    }

    @Override
    public void postSignState(int userId, String classId, String taskId) {
        // userId is an int but formatted with %s, so it becomes its decimal text; e.g. userId 12,
        // classId "c1", taskId "t9" give /api/v1/sign/users/12/classrooms/c1/tasks/t9.
        String url = String.format(Locale.getDefault(), "/api/v1/sign/users/%s/classrooms/%s/tasks/%s", userId, classId, taskId);
        // POST with a null body: every value the request carries is in the path.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                HLog.d(TAG, "老师上报签到: " + bean.toString());
                if (bean.getCode() == 200) {
                    mPresenter.postStateSuccess();
                } else {
                    // postStateFailed takes only code and msg, with no HTTP detail argument.
                    mPresenter.postStateFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "老师上报签到状态失败: code: " + code + " msg: " + msg);
                mPresenter.postStateFailed(code, msg);
            }
        });
    }

    @Override
    public void setSpeak(boolean isPlay, String taskName) {
        // isPlay false turns silence on and true turns it off; e.g. taskName "t1" with isPlay
        // false hits /api/v1/sign/t1/silent/on and, on code 200, calls setSpeakSuc(true).
        if (!isPlay) {
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, String.format(Locale.getDefault(), "/api/v1/sign/%s/silent/on", taskName), null, new BaseRequestCallBack<CommonResBean>() {
                @Override
                public void successCallBack(CommonResBean bean) {
                    HLog.d(TAG, "开启禁言成功: " + bean);

                    if (bean.getCode() == 200) {
                        mPresenter.setSpeakSuc(true);
                    } else {
                        mPresenter.setSpeakFail(bean.getCode(), bean.getMsg(), "");
                    }
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    HLog.d(TAG, "开启禁言失败: code: " + code + " msg: " + msg);
                    mPresenter.setSpeakFail(code, msg, getHttpMsg());
                }
            });
        } else {
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, String.format(Locale.getDefault(), "/api/v1/sign/%s/silent/off", taskName), null, new BaseRequestCallBack<CommonResBean>() {
                @Override
                public void successCallBack(CommonResBean bean) {
                    HLog.d(TAG, "关闭禁言成功: " + bean);

                    if (bean.getCode() == 200) {
                        // Success passes false here, so setSpeakSuc's argument tells whether
                        // silence is now on, the opposite of isPlay.
                        mPresenter.setSpeakSuc(false);
                    } else {
                        mPresenter.setSpeakFail(bean.getCode(), bean.getMsg(), "");
                    }
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    HLog.d(TAG, "关闭禁言失败: code: " + code + " msg: " + msg);
                    mPresenter.setSpeakFail(code, msg, getHttpMsg());
                }
            });
        }
    }

    @Override
    public void setMusicPlayOrPaused(String taskName, boolean isPlay) {
        // The ternary picks the path before formatting: isPlay true gives /music/on, false gives
        // /music/off, with the task name filled into %s.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, String.format(Locale.getDefault(),
                isPlay ? "/api/v1/sign/%s/music/on" : "/api/v1/sign/%s/music/off", taskName), null, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                HLog.d(TAG, "播放或者暂停音乐成功" + bean.toString());

                if (bean.getCode() == 200) {
                    mPresenter.setMusicSuccess(isPlay);
                } else {
                    // Both failure paths echo isPlay back, so the presenter receives which
                    // direction was requested; unlike most other requests here, no getHttpMsg()
                    // detail is passed.
                    mPresenter.setMusicFailed(isPlay, bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "播放或者暂停音失败" + "code: " + code + " msg: " + msg);
                mPresenter.setMusicFailed(isPlay, code, msg);
            }
        });
    }
}
