/*
 * Builds quick-choice start, close and recovery messages locally and feeds them into
 * MessageHandleForDefaultHelper instead of receiving them over a socket. Each static method fills
 * a QuickChoiceInfo, wraps it in a SocketMessage with a fixed type, and calls doHandleMsg.
 * StuQuickChoiceIMManager's default listener handles these same types, 90001, 90002 and 90010, as
 * if the teacher had sent them. No state is kept between calls.
 */
package com.xh.quickchoice.stu.manager;

import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.log.HLog;
import com.xh.quickchoice.common.bean.QuickChoiceInfo;
import com.xh.quickchoice.common.bean.RecoveryBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * @funcation: 一人一课 模拟发送 消息数据
 */
public class QuickChoiceStuSendHelper {

    /**
     * The start payload always begins at topic 1. Type 90001 reaches receivedOpen in
     * StuQuickChoiceIMManager, which resets startTime to now minus consumeTime, so the start time
     * set here is replaced there.
     */
    public static void sendStartToStuSelf(String channelName, String taskId,
                                          int totalTopicNum) {
        QuickChoiceInfo quickChoiceInfo = new QuickChoiceInfo();
        quickChoiceInfo.setTaskId(taskId);//添加taskId
        quickChoiceInfo.setQuickChoiceId(channelName);
        quickChoiceInfo.setQuickIdMapForDesk(null);
        quickChoiceInfo.setTotalTopicNum(totalTopicNum);
        quickChoiceInfo.setStartNum(1);
        quickChoiceInfo.setTaskId(taskId);
        quickChoiceInfo.setStartTime(System.currentTimeMillis());

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickChoiceInfo);
        socketMessage.setMessageType(90001);
        socketMessage.setMessageCreateBDefault();

        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }

    /**
     * Only the channel id and time are filled in. receivedClose only checks that this payload
     * parses and then closes the current session, so no other fields are needed.
     */
    public static void sendCloseToStuSelf(String channelName) {
        QuickChoiceInfo quickChoiceInfo = new QuickChoiceInfo();
        quickChoiceInfo.setQuickChoiceId(channelName);
        quickChoiceInfo.setQuickIdMapForDesk(null);
        quickChoiceInfo.setStartTime(System.currentTimeMillis());

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickChoiceInfo);
        socketMessage.setMessageType(90002);
        socketMessage.setMessageCreateBDefault();

        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }


    /**
     * 构建恢复快选的数据
     */
    public static final void sendRecovery(String taskId, String channelId, int totalTopicNum, int submitStatus) {

        RecoveryBean recoveryBean = new RecoveryBean();

        QuickChoiceInfo quickChoiceInfo = new QuickChoiceInfo();
        quickChoiceInfo.setTaskId(taskId);
        quickChoiceInfo.setQuickChoiceId(channelId);
        quickChoiceInfo.setQuickIdMapForDesk(null);
        quickChoiceInfo.setTotalTopicNum(totalTopicNum);
        quickChoiceInfo.setStartNum(1);
        quickChoiceInfo.setStartTime(System.currentTimeMillis());

        // submitStatus goes into headState and status is fixed at 2. The info travels inside a
        // RecoveryBean because type 90010 is parsed as RecoveryBean and handed to Action.recover.
        quickChoiceInfo.setHeadState(submitStatus);
        quickChoiceInfo.setStatus(2);

        HLog.d("wwz", "一人一课 恢复快选：" + " quickChoiceInfo： " + quickChoiceInfo.toString());

        recoveryBean.setQuickChoiceInfo(quickChoiceInfo);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(recoveryBean);
        socketMessage.setMessageType(90010);
        socketMessage.setMessageCreateBDefault();

        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }
}
