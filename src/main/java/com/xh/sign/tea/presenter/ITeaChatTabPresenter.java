/*
 * Declares the teacher chat-tab presenter contract: an initial latest-message load, paging newer
 * messages and older history from a message id, and appending received messages. Each of the three
 * fetches is paired with success and failure callbacks that deliver the result or the error code
 * and message.
 */
package com.xh.sign.tea.presenter;

import com.xh.sign.tea.bean.ChatMsg;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ITeaChatTabPresenter extends IBasePresenter {

    void receiveMsg(ChatMsg msg);

    List<ChatMsg> getChatMsgs();

    void stopService();

    void startChatService();

    void getLatestMsg();

    void getLatestMsgSuc(List<ChatMsg> chatMsgList);

    void getLatestMsgFail(int code, String msg, String exceptionMsg);

    void getNewMsgFromId();

    void getNewMsgFromIdSuc(List<ChatMsg> chatMsgList);

    void getNewMsgFromIdFail(int code, String msg, String exceptionMsg);

    void getHistoryMsgFromId();

    void getHistoryMsgFromIdSuc(List<ChatMsg> chatMsgList);

    void getHistoryMsgFromIdFail(int code, String msg, String exceptionMsg);

    void showDefault(String content);

    void addMsg(List<ChatMsg> chatMsgList);

    void addSilentMsg();

    void removeSilentMsg();
}
