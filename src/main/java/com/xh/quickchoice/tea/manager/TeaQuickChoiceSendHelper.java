/*
 * Static builders for teacher-to-student socket messages. Each method wraps its payload in a
 * SocketMessage, sets a fixed message type, calls setMessageCreateBDefault and hands the message
 * to StartServiceHelper for delivery. All but sendRecovery always broadcast to every student;
 * sendRecovery can instead target the given students.
 */
package com.xh.quickchoice.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.quickchoice.common.bean.QuickChoiceChannel;
import com.xh.quickchoice.common.bean.QuickChoiceInfo;
import com.xh.quickchoice.common.bean.RecoveryBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * des 老师端发送消息定义
 */
public class TeaQuickChoiceSendHelper {
    private static final String TAG = "TeaQuickChoiceSendHelper";

    /**
     * 发送开启抢答器
     */
    public static void sendOpen(QuickChoiceInfo quickChoiceInfo) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickChoiceInfo);
        // Each builder uses its own type value, and that value is the only thing that separates
        // these otherwise identically built messages.
        socketMessage.setMessageType(90001);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 发送抢答结束
     */
    public static void sendClose(QuickChoiceInfo quickChoiceInfo) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickChoiceInfo);
        socketMessage.setMessageType(90002);
        socketMessage.setMessageCreateBDefault();
        // Built exactly like sendOpen except for the type value.
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 更改题目数量
     */

    public static void sendUpdateTopic(QuickChoiceInfo quickChoiceInfo) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickChoiceInfo);
        socketMessage.setMessageType(90003);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 发送暂停 信息
     */
    public static final void sendTempStop(QuickChoiceChannel.TempStopInfo tempStopInfo) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(tempStopInfo);
        socketMessage.setMessageType(90008);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 发送取消暂停 to all
     */
    public static final void sendCancelStop(int questNum) {
        SocketMessage socketMessage = new SocketMessage();
        // Unlike the other builders, the payload is the question number as a plain string set
        // through setData rather than setDataBean; for example, 3 is sent as "3".
        socketMessage.setData(String.valueOf(questNum));
        socketMessage.setMessageType(90009);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 恢复历史数据的消息
     */
    public static final void sendRecovery(RecoveryBean recoveryBean, String stuId) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(recoveryBean);
        socketMessage.setMessageType(90010);
        socketMessage.setMessageCreateBDefault();
        // A null or empty stuId sends the recovery to everyone; otherwise the message goes only to
        // the ids in stuId.
        if (!TextUtils.isEmpty(stuId)) {
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, stuId);
        } else {
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }
}
