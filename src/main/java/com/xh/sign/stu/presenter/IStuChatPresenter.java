/*
 * Declares the student chat presenter: it holds the message list, sends and receives messages,
 * starts and stops the chat service, and loads latest, newer and older messages. Each load request
 * has a Suc callback taking the message list and a Fail callback taking code, msg and reqFlag.
 */
package com.xh.sign.stu.presenter;

import com.xh.sign.tea.bean.ChatMsg;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface IStuChatPresenter extends IBasePresenter {
    List<ChatMsg> getChatMsgs();

    void receiveMsg(ChatMsg msg);

    void sendMsg(String message);

    /**
     * Argument order is code, message, then request flag, as in the load failure callbacks.
     */
    void sendMsgFail(int code, String msg, String reqFlag);

    void sendMsgSuc();

    /**
     * 启动服务
     */
    void startChatService();

    void setSilent();

    /**
     * 停止服务
     */
    void stopService();

    /**
     * 获取最新消息【根据条件】
     */
    void getLatestMsg();

    /**
     * 获取最新消息成功回调【根据条件】
     */
    void getLatestMsgSuc(List<ChatMsg> msgList);

    /**
     * 获取最新消息失败回调【根据条件】
     */
    void getLatestMsgFail(int code, String msg, String reqFlag);

    /**
     * 获取新消息【根据条件】
     */
    void getNewMsgFromId();

    /**
     * 获取新消息成功回调【根据条件】
     */
    void getNewMsgFromIdSuc(List<ChatMsg> msgList);

    /**
     * 获取新消息失败回调【根据条件】
     */
    void getNewMsgFromIdFail(int code, String msg, String reqFlag);

    /**
     * 获取更多历史消息（上拉加载更多）
     */
    void getHistoryMsgFromId();

    /**
     * 获取更多历史消息成功回调【根据条件】
     */
    void getHistoryMsgFromIdSuc(List<ChatMsg> msgList);

    /**
     * 获取更多历史消息失败回调【根据条件】
     */
    void getHistoryMsgFromIdFail(int code, String msg, String reqFlag);

    void addMsg(List<ChatMsg> msgList);
}
