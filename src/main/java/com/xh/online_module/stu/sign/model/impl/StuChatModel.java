/*
 * Sends group chat messages and fetches group chat records over HTTP, reporting each outcome to
 * the IStuChatPresenter given at construction. Each method issues one request through
 * HttpBusinessBaseReq and handles the reply in an anonymous BaseRequestCallBack: a non-null body
 * with code 200 goes to the presenter's matching success method, and error replies are routed to
 * the matching failure method. The two refresh methods, getLatestMsg and getNewMsgFromId, set a
 * shared refresh-running flag on the ChatMsgHelper singleton before the request and clear it on
 * each reply path.
 */
package com.xh.online_module.stu.sign.model.impl;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.common.helper.ChatMsgHelper;
import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.stu.sign.bean.req.LatestMsgBean;
import com.xh.online_module.stu.sign.bean.req.MsgBean;
import com.xh.online_module.stu.sign.model.IStuChatModel;
import com.xh.online_module.stu.sign.presenter.IStuChatPresenter;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.online_module.tea.sign.bean.CommonResBean;
import com.xh.online_module.tea.sign.bean.ResChatMsgBean;

import java.util.List;

/**
 * 学生端聊天MODEL.
 * <br/>
 * 群聊天
 *
 */
public class StuChatModel implements IStuChatModel {
    /**
     * 学生端聊天P.
     */
    private IStuChatPresenter mPresenter;

    /**
     * constructor.
     *
     * @param presenter presenter
     */
    public StuChatModel(IStuChatPresenter presenter) {
        // The presenter is not null-checked here; a null presenter only shows up as a
        // NullPointerException once a reply is handled.
        this.mPresenter = presenter;
    }

    /**
     * 发送消息.
     *
     * @param bean 请求参数
     */
    @Override
    public void sendMsg(MsgBean bean) {
        // POSTs the message bean to the group send endpoint; the outcome reaches the presenter
        // only through the callback below, not through a return value.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/group/message/send",
                bean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean bean) {

                        HLog.d("xhhyj", "发送消息成功: " + bean);

                        // A null body is turned into a failure with code 500 and a fixed message
                        // instead of being dropped.
                        if (null == bean) {
                            mPresenter.sendMsgFail(500, "发送消息服务端返回为空", "");
                        } else {
                            if(bean.getCode() == 200) {
                                mPresenter.sendMsgSuc();
                            } else if (bean.getCode() == 455) {
                                // 被禁言
                                mPresenter.setSilent();
                                // For code 455, setSilent runs first and the failure is still
                                // reported with the server's code and message, so the presenter
                                // gets both signals.
                                mPresenter.sendMsgFail(bean.getCode(), bean.getMsg(), "");

                            } else {
                                mPresenter.sendMsgFail(bean.getCode(), bean.getMsg(), "");
                            }
                        }

                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        HLog.d("xhhyj", "发送消息失败: code: " + errorCode + " msg: " + msg);
                        // On the transport failure path, 455 calls only setSilent and no
                        // sendMsgFail follows; any other code is reported with getHttpMsg() as the
                        // third argument.
                        if (errorCode == 455) {
                            mPresenter.setSilent();
                        } else {
                            mPresenter.sendMsgFail(errorCode, msg, getHttpMsg());
                        }

                    }
                }
        );
    }

    /**
     * 获取最新聊天记录.
     *
     */
    @Override
    public void getLatestMsg(final LatestMsgBean bean) {

        // 本次刷新开始
        setRefresh(true);

        // The refresh flag was set just above, before the request is issued, so it is already
        // raised by the time any callback clears it.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                "/api/v1/group/message/latest",
                bean,
                new BaseRequestCallBack<ResChatMsgBean>() {
                    @Override
                    public void successCallBack(ResChatMsgBean body) {
                        HLog.d("xhhyj", "获取最新消息成功: " + body);
                        if (null == body) {
                            // 本次刷新结束
                            setRefresh(false);
                            // The flag is cleared before this failure report; this null-body case
                            // passes getHttpMsg() as the third argument, while the non-200 branch
                            // below passes an empty string.
                            mPresenter.getLatestMsgFail(500, "获取最新消息为空", getHttpMsg());
                        } else {

                            if(body.getCode() == 200) {
                                // The presenter receives the data list before the flag is cleared,
                                // so its handling runs while the flag still reads as running.
                                mPresenter.getLatestMsgSuc(body.getData());

                                // 本次刷新结束
                                setRefresh(false);
                            } else {
                                mPresenter.getLatestMsgFail(body.getCode(), body.getMsg(), "");

                                // 本次刷新结束
                                setRefresh(false);
                            }
                        }

                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        // 本次刷新结束
                        setRefresh(false);
                        // The flag was cleared just above, before logging and reporting, the
                        // reverse of the 200 path where the presenter is notified first.
                        HLog.d("xhhyj", "获取最新消息失败: code: " + errorCode + " msg: " + msg);
                        mPresenter.getLatestMsgFail(errorCode, msg, getHttpMsg());
                    }
                }
        );
    }

    /**
     * 获取历史聊天记录.
     *
     */
    @Override
    public void getHistoryMsgFromId(GroupMsgBean bean) {
        // Uses the same GET endpoint as getNewMsgFromId; the two differ only in the presenter
        // methods they report to and in that this one never touches the refresh flag, so what page
        // comes back depends on the GroupMsgBean the caller fills.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                "/api/v1/group/message",
                bean,
                new BaseRequestCallBack<ResChatMsgBean>() {
                    @Override
                    public void successCallBack(ResChatMsgBean body) {
                        // A null body returns without notifying the presenter, so neither the
                        // history success nor the history failure callback runs.
                        if (null == body) {
                            return;
                        }
                        HLog.d("xhhyj", "获取历史消息成功: " + body);
                        if(body.getCode() == 200) {
                            // The list is passed on as returned, with no null or empty check here.
                            List<ChatMsg> chatMsgList = body.getData();
                            mPresenter.getHistoryMsgFromIdSuc(chatMsgList);
                        } else {
                            mPresenter.getHistoryMsgFromIdFail(body.getCode(), body.getMsg(), "");
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        HLog.d("xhhyj", "获取历史消息失败: code: " + errorCode + " msg: " + msg);
                        // Transport failures pass an empty third argument here, unlike sendMsg and
                        // getLatestMsg, which pass getHttpMsg().
                        mPresenter.getHistoryMsgFromIdFail(errorCode, msg, "");
                    }
                }
        );
    }

    /**
     * 获取最新消息.
     *
     */
    @Override
    public void getNewMsgFromId(GroupMsgBean bean) {
        // 本次刷新开始
        setRefresh(true);

        // The flag set above is cleared on all four reply paths: null body, code 200, other code
        // and transport failure.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                "/api/v1/group/message",
                bean,
                new BaseRequestCallBack<ResChatMsgBean>() {
                    @Override
                    public void successCallBack(ResChatMsgBean body) {
                        if (null == body) {
                            // 本次刷新结束
                            setRefresh(false);
                            // Returning after clearing the flag means a null body ends the refresh
                            // without any presenter callback.
                            return;
                        }
                        HLog.d("xhhyj", "获取最新消息成功: " + body);
                        if(body.getCode() == 200) {
                            List<ChatMsg> chatMsgList = body.getData();
                            // Here and in the failure callback the presenter is notified before
                            // the flag is cleared, so the flag still reads as running during its
                            // handling.
                            mPresenter.getNewMsgFromIdSuc(chatMsgList);
                            // 本次刷新结束
                            setRefresh(false);
                        } else {
                            mPresenter.getNewMsgFromIdFail(body.getCode(), body.getMsg(), "");
                            // 本次刷新结束
                            setRefresh(false);
                        }

                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        HLog.d("xhhyj", "获取最新消息失败: code: " + errorCode + " msg: " + msg);
                        mPresenter.getNewMsgFromIdFail(errorCode, msg, "");
                        // 本次刷新结束
                        setRefresh(false);
                    }
                }
        );
    }

    /**
     * Single place where this model writes the shared refresh-running state; getLatestMsg and
     * getNewMsgFromId pair a true with a false around each request.
     */
    private void setRefresh(boolean isRefresh) {
        ChatMsgHelper.getInstance().setRefreshRunning(isRefresh);
    }

}
