/*
 * Declares the student chat presenter. It sends a message and loads the latest, newer or older
 * messages, and each of these is paired with a success callback that carries a result or a failure
 * callback that carries a code, message and data. It also exposes the held message list and adds
 * messages to it.
 */
package com.xh.online_module.stu.sign.presenter;

import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface IStuChatPresenter extends IBasePresenter {

    void startChatService();

    void receiveMsg(ChatMsg chatMsg);

    List<ChatMsg> getChatMsgs();

    void stopService();

    void sendMsg(String msg);

    void sendMsgSuc();

    void sendMsgFail(int code, String msg, String data);

    void getLatestMsg();

    void getLatestMsgSuc(List<ChatMsg> chatMsgs);

    void getLatestMsgFail(int code, String msg, String data);

    void getNewMsgFromId();

    void getNewMsgFromIdSuc(List<ChatMsg> chatMsgs);

    void getNewMsgFromIdFail(int code, String msg, String data);

    void getHistoryMsgFromId();

    void getHistoryMsgFromIdSuc(List<ChatMsg> chatMsgs);

    void getHistoryMsgFromIdFail(int code, String msg, String data);

    void setSilent();

    void addMsg(List<ChatMsg> list);
}
