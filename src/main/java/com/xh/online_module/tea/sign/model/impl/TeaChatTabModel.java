/*
 * Sends the chat tab's HTTP requests through HttpBusinessBaseReq and turns each reply into a
 * success or failure call on the TeaChatTabPresenter handed to the constructor. Every success
 * callback checks for a null body, then for code 200, before choosing which presenter method to
 * call. The latest-message and newer-message requests raise a shared refresh flag on the
 * ChatMsgHelper singleton before sending and lower it on each of their callback paths, so the flag
 * is true while such a fetch is outstanding. The history request leaves the flag alone.
 */
package com.xh.online_module.tea.sign.model.impl;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.common.helper.ChatMsgHelper;
import com.xh.online_module.stu.sign.bean.req.GreetingBean;
import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.stu.sign.bean.req.LatestMsgBean;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.online_module.tea.sign.bean.CommonResBean;
import com.xh.online_module.tea.sign.bean.ResChatMsgBean;
import com.xh.online_module.tea.sign.model.ITeaChatTabModel;
import com.xh.online_module.tea.sign.presenter.impl.TeaChatTabPresenter;

import java.util.List;

public class TeaChatTabModel implements ITeaChatTabModel {

    /**
     * Concrete presenter type rather than an interface; all four requests report back to it from
     * their callbacks.
     */
    private TeaChatTabPresenter presenter;

    public TeaChatTabModel(TeaChatTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateGreeting(GreetingBean greetingBean) {
        // PATCH with the request bean as body; on success the presenter receives the greeting text
        // taken from the request bean, since the response body is only checked for its code.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, "/api/v1/sign/greeting", greetingBean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean bean) {
                HLog.d("xhhyj", "更新标准语成功: " + bean);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        presenter.updateGreetingSuc(greetingBean.getGreeting());
                    } else {
                        // A non-200 reply forwards the server code but a fixed local message
                        // instead of the server's msg.
                        presenter.updateGreetingFail(bean.getCode(), "更新标准语失败");
                    }
                } else {
                    // 放一个401代表更新标准语接口返回为空了
                    presenter.updateGreetingFail(401, "更新标准语返回为空");
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("xhhyj", "更新标准语失败: code: " + code + " msg: " + msg);
                // Transport failure passes the callback's code and msg through unchanged.
                presenter.updateGreetingFail(code, msg);
            }
        });
    }

    @Override
    public void getLatestMsg(LatestMsgBean latestMsgBean) {
        // Raised before the request is sent so the flag covers the whole round trip; every
        // callback path below lowers it again.
        setRefresh(true);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/group/message/latest", latestMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean bean) {
                HLog.d("xhhyj", "获取最新消息成功: " + bean);
                // 错误500标识返回为空
                if (bean == null) {
                    setRefresh(false);
                    // The null-body case reports code 500 with the callback's getHttpMsg() as the
                    // third argument, while a non-200 reply passes an empty string there.
                    presenter.getLatestMsgFail(500, "获取最新消息为空", getHttpMsg());
                } else {
                    if (bean.getCode() == 200) {
                        // The presenter runs before the flag is lowered, so during getLatestMsgSuc
                        // the refresh flag still reads true; in the null-body and
                        // transport-failure paths the flag is lowered first.
                        presenter.getLatestMsgSuc(bean.getData());
                        setRefresh(false);
                    } else {
                        presenter.getLatestMsgFail(bean.getCode(), bean.getMsg(), "");
                        setRefresh(false);
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                setRefresh(false);
                HLog.d("xhhyj", "获取最新消息失败: code: " + code + " msg: " + msg);
                presenter.getLatestMsgFail(code, msg, getHttpMsg());
            }
        });
    }

    /**
     * Wraps the ChatMsgHelper singleton so both refreshing requests toggle the same process-wide
     * flag.
     */
    private void setRefresh(boolean isRefresh) {
        ChatMsgHelper.getInstance().setRefreshRunning(isRefresh);
    }

    @Override
    public void getHistoryMsgFromId(GroupMsgBean groupMsgBean) {
        // Same endpoint as getNewMsgFromId; the two differ only in the request bean the caller
        // builds and in which presenter callbacks receive the result.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/group/message", groupMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean bean) {
                if (bean != null) {
                    HLog.d("xhhyj", "获取历史消息成功: " + bean);
                    if (bean.getCode() == 200) {
                        List<ChatMsg> data = bean.getData();
                        presenter.getHistoryMsgFromIdSuc(data);
                    } else {
                        presenter.getHistoryMsgFromIdFail(bean.getCode(), bean.getMsg(), "");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("xhhyj", "获取历史消息失败: code: " + code + " msg: " + msg);
                // Failure passes an empty third argument, whereas getLatestMsg supplies
                // getHttpMsg() there.
                presenter.getHistoryMsgFromIdFail(code, msg, "");
            }
        });
    }

    @Override
    public void getNewMsgFromId(GroupMsgBean req) {
        // Raised as in getLatestMsg; lowered after the presenter call on a non-null reply,
        // directly on a null reply, and after the presenter call on transport failure.
        setRefresh(true);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/group/message", req, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean bean) {
                if (bean != null) {
                    HLog.d("xhhyj", "获取最新消息成功: " + bean);
                    if (bean.getCode() == 200) {
                        List<ChatMsg> data = bean.getData();
                        presenter.getNewMsgFromIdSuc(data);
                    } else {
                        presenter.getNewMsgFromIdFail(bean.getCode(), bean.getMsg(), "");
                    }
                    setRefresh(false);
                } else {
                    setRefresh(false);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("xhhyj", "获取最新消息失败: code: " + code + " msg: " + msg);
                presenter.getNewMsgFromIdFail(code, msg, "");
                setRefresh(false);
            }
        });
    }
}
