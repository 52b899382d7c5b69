/*
 * Builds quick-answer socket messages locally and passes them to
 * MessageHandleForDefaultHelper.doHandleMsg, so the student side can drive its own open,
 * pause/resume and close handling without a server message. Open, recover and close all use type
 * QUICK_ANSWER_OPEN with an isOpen flag. Pause state instead uses QUICK_ANSWER_TOGGLE_PAUSE_RESUME
 * with a serialized QuickAnswerInfoBean.
 */
package com.xh.quickanswerstu.viewmodel;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.util.GsonUtil;
import com.xh.quickanswer.data.bean.QuickAnswerInfoBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来模拟学生端给自己发送请求
 */
public class QuickAnswerStuSendHelper {

    /**
     * 模拟暂停/恢复消息
     * @param quickAnswerId 快速应答id
     * @param isPause 是否暂停
     */
    public static void sendPauseStatusToStuSelf(String quickAnswerId, boolean isPause) {
        QuickAnswerInfoBean quickAnswerInfoBean = new QuickAnswerInfoBean();
        quickAnswerInfoBean.setQuickAnswerId(quickAnswerId);
        // Status 2 means paused and 1 means running: isPause true gives currentStatus 2, false
        // gives 1.
        quickAnswerInfoBean.setCurrentStatus(isPause ? 2 : 1);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setData(GsonUtil.toJsonStr(quickAnswerInfoBean));
        socketMessage.setMessageType(QuickAnswerIMViewModel.QUICK_ANSWER_TOGGLE_PAUSE_RESUME);
        socketMessage.setMessageCreateBDefault();
        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }


    /**
     * 模拟开始消息
     * @param quickAnswerId 快速应答id
     */
    public static void sendStartToStuSelf(String quickAnswerId) {
        Map<String, Object> map = new HashMap<>();
        // Start and current time are read one after the other, so they are nearly equal; no
        // isPause key is written, unlike sendRecoverToStuSelf.
        map.put("startTime", System.currentTimeMillis());
        map.put("currentTime", System.currentTimeMillis());
        map.put("classroomId", StudentClassRoomConfig.getInstance().getClassRoomId());
        map.put("desktopId", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        map.put("id", quickAnswerId);
        // The same quick-answer id fills both id and parentAnswerId.
        map.put("parentAnswerId", quickAnswerId);
        map.put("isOpen", true);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setData(GsonUtil.toJsonStr(map));
        socketMessage.setMessageType(QuickAnswerIMViewModel.QUICK_ANSWER_OPEN);
        socketMessage.setMessageCreateBDefault();
        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }

    /**
     * 模拟恢复(有暂停状态)
     * @param quickAnswerId 快速应答id
     * @param status 当前状态
     */
    public static void sendRecoverToStuSelf(String quickAnswerId, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("startTime", System.currentTimeMillis());
        map.put("currentTime", System.currentTimeMillis());
        map.put("classroomId", StudentClassRoomConfig.getInstance().getClassRoomId());
        map.put("desktopId", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        map.put("id", quickAnswerId);
        map.put("parentAnswerId", quickAnswerId);
        map.put("isOpen", true);
        // isPause is true only for status 1; for example status 1 gives isPause true and status 2
        // gives false.
        map.put("isPause", status == 1);//是否暂停

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setData(GsonUtil.toJsonStr(map));
        socketMessage.setMessageType(QuickAnswerIMViewModel.QUICK_ANSWER_OPEN);
        socketMessage.setMessageCreateBDefault();
        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }

    /**
     * 模拟关闭
     * @param quickAnswerId 快速应答id
     */
    public static void sendCloseToStuSelf(String quickAnswerId) {
        // Only desktopId, id and isOpen false are sent; QuickAnswerIMViewModel's default-helper
        // handler passes isOpen false on to listeners through onConnect.
        Map<String, Object> map = new HashMap<>();
        map.put("desktopId", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        map.put("id", quickAnswerId);
        map.put("isOpen", false);

        SocketMessage socketMessage = new SocketMessage();
        // The map is attached with setDataBean here, while the other methods serialize with
        // GsonUtil.toJsonStr and call setData.
        socketMessage.setDataBean(map);
        socketMessage.setMessageType(QuickAnswerIMViewModel.QUICK_ANSWER_OPEN);
        socketMessage.setMessageCreateBDefault();
        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }

}
