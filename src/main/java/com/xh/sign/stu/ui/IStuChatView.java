package com.xh.sign.stu.ui;

import com.xh.sign.tea.bean.ChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生-签到聊天室
 */
public interface IStuChatView {

    /**
     * 返回签到任务ID
     */
    String getTaskId();

    /**
     * 刷新聊天列表
     *
     * @param chatMsgList
     */
    void refreshAdapter(List<ChatMsg> chatMsgList);

    /**
     * 刷新至顶部
     */
    void refreshAdapterTop();

    /**
     * 设置无音视频的时候为静音态
     *
     * @param isSilent
     */
    void setSilent(boolean isSilent);

    /**
     * 返回发言房间总ID
     *
     * @return
     */
    ArrayList<String> getSessionIds();

    /**
     * 返回观察房间总ID
     *
     * @return
     */
    ArrayList<String> getDesktopIds();

    /**
     * 获取到第一次的聊天数据
     *
     * @param mDatas
     */
    void getLatestComplete(List<ChatMsg> mDatas);

    /**
     * 获取指定数据之间的聊天记录
     *
     * @param mData
     */
    void getHistoryMsgFromIdComplete(List<ChatMsg> mData);

    /**
     * 获取当前数据的最新数据
     *
     * @param mData
     */
    void getNewMsgFromIdComplete(List<ChatMsg> mData);

    /**
     * 发送消息成功回调
     */
    void sendMsgSuc();

    /**
     * Called when the sign-in task has been removed.
     */
    void showTaskDeleted();

    /**
     * Called when the sign-in has ended.
     */
    void showSignFinish();
}
