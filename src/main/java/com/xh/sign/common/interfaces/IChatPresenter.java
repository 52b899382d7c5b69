/*
 * Presenter contract for the chat screen. Each request method is paired with Suc and Fail
 * callbacks that ChatModel calls when its HTTP request ends. Fail callbacks take a status code,
 * the error message and an extra string, which ChatModel fills with getHttpMsg() or an empty
 * string.
 */
package com.xh.sign.common.interfaces;

import com.xh.sign.tea.bean.ChatMsg;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

/**
 * 聊天界面presenter接口
 */
public interface IChatPresenter extends IBasePresenter {

    void startChatService();
    void stopService();
    void sendMsg(String msg);
    List<ChatMsg> getChatMsgs();

    void sendMsgSuc();
    void sendMsgFail(int code,String errorMsg,String msg);
    void setSilent();
    void getLatestMsg();
    void getLatestMsgSuc(List<ChatMsg> chatMsgs);
    void getLatestMsgFail(int code,String errorMsg,String msg);
    void getHistoryMsgFromId();
    void getHistoryMsgFromIdSuc(List<ChatMsg> msgs);
    void getHistoryMsgFromIdFail(int code,String errorMsg,String msg);
    void getNewMsgFromId();
    void getNewMsgFromIdSuc(List<ChatMsg> chatMsgs);
    void getNewMsgFromIdFail(int code,String errorMsg,String msg);


    void receiveMsg(ChatMsg chatMsg);
    void addMsg(List<ChatMsg> chatMsg);
}
