/*
 * Routes incoming socket messages of types 500, 501, 502, 503, 505 and 506 to the rest of the app.
 * Types 500 and 505 are parsed from their JSON data and rebroadcast through ContextMessage under
 * action strings. Types 501 and 502 are broadcast directly, 503 goes only to YinDaManager, and 506
 * goes to both YinDaManager and a broadcast. getCreateTag reports ZEG_TAG as this handler's source
 * tag.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.business_module.yinda.http.bean.ServerSubmitYinDaBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.xhcore.common.util.XHLog;

public class MessageHandleForZegHelper implements SocketMsgDoHandAction{


    private static final String TAG = "MessageHandleForZegHelper";
    @Override
    public void doHandleMsg(Object object) {

        // The cast assumes every caller passes a SocketMessage; any other object throws
        // ClassCastException here.
        SocketMessage socketMessage=(SocketMessage) object;

        XHLog.d(TAG, "doHandleMsg: 消息处理 ");
        // Type 504 and any type outside 500–506 match no case and are ignored without a log.
        switch (socketMessage.getType()){
            case 500: //恢复同步音答
                CustomLogHelper.logWithSave2Local(TAG,"恢复同步音答信息: "+ socketMessage.getData());
                RecoveryVoiceAnswerBean recoveryVoiceAnswerBean = GsonUtil.fromJson(RecoveryVoiceAnswerBean.class,  socketMessage.getData());
                // A null parse result drops the message with a log line, and nothing is broadcast.
                if(recoveryVoiceAnswerBean==null){
                    XHLog.d(TAG,"无效数据");
                    return;
                }
                ContextMessage.sendMsg("action_syn_recover_mode_voice_answer",recoveryVoiceAnswerBean);

                break;
            case 501: //老师开启音答题
                // The payload is null, so receivers of this action get no data.
                ContextMessage.sendMsg("action_yin_da_open",null);
                break;

            case 502: //向学生发起音答
                // The whole original SocketMessage is forwarded, not its parsed data.
                ContextMessage.sendMsg("action_yin_da_ask_student",object);
                break;
            case 503: //音答后台处理
                YinDaManager.getInstance().onMsg(socketMessage);
                break;

            case 505: //学生提交音答
                ServerSubmitYinDaBean serverSubmitYinDaBean=GsonUtil.fromJson(ServerSubmitYinDaBean.class, socketMessage.getData());
                // A null parse result is skipped without any log, unlike type 500.
                if(serverSubmitYinDaBean!=null){
                    ContextMessage.sendMsg("action_yin_da_student_submit",serverSubmitYinDaBean.getAskAnswer());
                }
                break;
            case 506:    // 学生正在作答
                // YinDaManager handles the message before the broadcast, so its work runs first
                // and listeners then receive the same SocketMessage.
                YinDaManager.getInstance().onMsg(socketMessage);
                ContextMessage.sendMsg("action_yin_da_student_answering",socketMessage);
                break;
        }

    }
    @Override
    public String getCreateTag() {

        return SocketMessage.ZEG_TAG;
    }
}
