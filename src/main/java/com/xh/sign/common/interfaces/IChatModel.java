/*
 * Network operations on the chat model. ChatModel implements each one as a single HTTP request
 * that reports back through IChatPresenter.
 */
package com.xh.sign.common.interfaces;

import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.common.bean.req.LatestMsgBean;
import com.xh.sign.common.bean.req.MsgBean;

/**
 * 聊天界面model接口
 */
public interface IChatModel {
    void sendMsg(MsgBean msgBean);
    void getLatestMsg(LatestMsgBean groupMsgBean);
    void getHistoryMsgFromId(GroupMsgBean groupMsgBean);
    void getNewMsgFromId(GroupMsgBean groupMsgBean);
}
