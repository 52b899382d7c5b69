/*
 * Routes online-class socket messages by type to ContextMessage broadcasts. Some payloads are
 * decoded with GsonUtil first, and the rest are forwarded as raw data or an empty string. It keeps
 * no state between calls and has no listener chain, and unmatched types are ignored.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

// 线上消息处理类
public class MessageHandleForOnlineHelper implements SocketMsgDoHandAction {
    /**
     * Unlike the other handlers, this tag is a per-instance field taken from the class's simple
     * name.
     */
    private final String TAG = MessageHandleForOnlineHelper.class.getSimpleName();

    @Override
    public String getCreateTag() {
        return "online_tag";
    }

    @Override
    public void doHandleMsg(Object object) {
        SocketMessage message = (SocketMessage) object;
        // Logs every message's data before dispatch, whatever its type.
        LLog.d("wwww", "数据为: " + message.getData());
        switch (message.getType()) {
            case ISocketCode.CODE_SYN_START_SIGN:
                // The JSON is decoded into a sign bean. When decoding gives null, the user sees a
                // toast and no broadcast is sent.
                SynchronousSignBean task = GsonUtil.fromJson(SynchronousSignBean.class, message.getData());
                if (task !=null) {
                    ContextMessage.sendMsg("code_syn_start_sign", task);
                } else {
                    ToastUtils.showShort("数据错误，无法签到！");
                }
                break;

            case ISocketCode.CODE_TEA_FINISH_SIGN_TASK:
                HLog.d(TAG, "结束签到任务 ");
                // The data is decoded as a JSON string value rather than forwarded raw, unlike the
                // volume-quality case, which passes message.getData() unchanged.
                String signResultStr = GsonUtil.fromJson(String.class, message.getData());
                ContextMessage.sendMsg("code_tea_finish_sign_task", signResultStr);
                break;

            case ISocketCode.CODE_STU_VOLUME_QUALITY:
                HLog.d(TAG, "学生通话质量情况" );
                ContextMessage.sendMsg("code_stu_volume_quality", message.getData());
                break;

            case ISocketCode.CODE_TEA_SILENT:
                HLog.d("xhhyj", "老师开启禁言 ");
                // Mute on and mute off send an empty payload; receivers act on the action name
                // alone.
                ContextMessage.sendMsg("code_tea_silent", "");
                break;

            case ISocketCode.CODE_TEA_SILENT_OFF:
                HLog.d("xhhyj", "老师关闭禁言 ");
                ContextMessage.sendMsg("code_tea_silent_off", "");
                break;

            case ISocketCode.CODE_TEA_UPDATE_GREETING:
                HLog.d("xhhyj", "老师更新标准语");
                ContextMessage.sendMsg("code_tea_update_greetion", message.getData());
                break;

            case ISocketCode.CODE_STU_SIGN_ONLINE_MSG_TO_TEA: // 接收线上学生发送签到成功的消息
                // The data must decode to an Integer. On null the method returns without
                // broadcasting, which has the same effect as break because nothing follows the
                // switch.
                Integer stuId =  GsonUtil.fromJson(Integer.class, message.getData());
                if (stuId == null) {
                    HLog.d("wwww", "stuId 为空！");
                    return;
                }
                ContextMessage.sendMsg("action_code_stu_sign_online_msg_to_tea", stuId);
                break;

            case ISocketCode.CODE_SET_PLAY_MUSIC_PAUSE: // 暂停播放视频或者音乐
                HLog.d(TAG, "老师暂停播放" + message.getData());
                // The pause and start cases both decode the data as a JSON string before sending
                // it as the task id.
                String pausedTaskId = GsonUtil.fromJson(String.class, message.getData());
                ContextMessage.sendMsg("action_code_set_play_music_pause", pausedTaskId);
                break;

            case ISocketCode.CODE_SET_PLAY_MUSIC_START: // 开始播放视频或者音乐
                HLog.d(TAG, "老师开始播放" + message.getData());
                String playingTaskId = GsonUtil.fromJson(String.class, message.getData());
                ContextMessage.sendMsg("action_code_set_play_music_start", playingTaskId);
                break;

            // The braces give each case its own scope, so this case and the next can both declare
            // a variable named msg.
            case ISocketCode.CODE_GET_ROOM_ID_FROM_TEA: { // 学生端发送获取RoomId的问题
                String msg = message.getData();
                HLog.d(TAG, "收到学生要roomId信息: " + msg);
                ContextMessage.sendMsg("code_get_room_id_from_tea", msg);
                break;
            }

            case ISocketCode.CODE_SEND_ROOM_ID_TO_STU: {
                String msg = message.getData();
                HLog.d(TAG, "发送学生要roomId信息: " + msg);
                ContextMessage.sendMsg("code_send_room_id_to_stu", msg);
                break;
            }

            case ISocketCode.CODE_SEND_ENTER_SIGN_TO_STU:
                HLog.d(TAG, "老师迟到后进入签到，需要学生重新上传进入同屏消息 ");
                String roomId = GsonUtil.fromJson(String.class, message.getData());
                ContextMessage.sendMsg("code_send_enter_sign_to_stu", roomId);
                break;

            case ISocketCode.CODE_SIGN_START_FINISH_AUTO_CLASS:
                // Here the task id is the raw data, not decoded through GsonUtil as in the play
                // cases.
                String taskId = message.getData();
                HLog.d(TAG, "自主课堂上课点到结束消息taskId:" + taskId);
                ContextMessage.sendMsg("code_sign_start_finish_auto_class", taskId);
                break;
            default:

                break;
        }
    }
}
