/*
 * Declares the chat-tab model operations: saving the greeting text and fetching the latest group
 * messages, older history, or newer messages relative to a message id.
 */
package com.xh.online_module.tea.sign.model;

import com.xh.online_module.stu.sign.bean.req.GreetingBean;
import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.stu.sign.bean.req.LatestMsgBean;

public interface ITeaChatTabModel {
    void updateGreeting(GreetingBean bean);
    void getLatestMsg(LatestMsgBean latestMsgBean);
    void getHistoryMsgFromId(GroupMsgBean groupMsgBean);
    void getNewMsgFromId(GroupMsgBean req);
}
