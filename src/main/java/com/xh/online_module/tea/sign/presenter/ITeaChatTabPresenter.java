/*
 * Defines the teacher chat tab presenter's operations. It loads the latest messages, pages newer
 * or older ones from a message id, updates the greeting text, inserts or removes a silent-mode
 * entry and appends received messages. Each load and the greeting update come with a success and a
 * failure callback.
 */
package com.xh.online_module.tea.sign.presenter;

import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ITeaChatTabPresenter extends IBasePresenter {

    void showDefault(String defaultText);

    void receiveMsg(ChatMsg msg);

    List<ChatMsg> getChatMsgs();

    void startChatService();

    void stopService();

    void updateGreetingSuc(String defaultText);

    void updateGreetingFail(int code, String msg);

    void addSilentMsg();

    void removeSilentMsg();

    void getLatestMsg();

    void getLatestMsgSuc(List<ChatMsg> chatMsgs);

    void getLatestMsgFail(int code, String msg, String msgInfo);

    void getNewMsgFromId();

    void getNewMsgFromIdSuc(List<ChatMsg> chatMsgs);

    void getNewMsgFromIdFail(int code, String msg, String msgInfo);

    void getHistoryMsgFromId();

    void getHistoryMsgFromIdSuc(List<ChatMsg> chatMsgs);

    void getHistoryMsgFromIdFail(int code, String msg, String msgInfo);

    void addMsg(List<ChatMsg> chatMsgs);
}
