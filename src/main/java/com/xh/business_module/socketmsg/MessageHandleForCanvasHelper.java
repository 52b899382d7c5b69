package com.xh.business_module.socketmsg;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.bean.Heartbeat;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.SendHelper;
import com.xh.commbean.CommentMsgBean;
import com.xh.commbean.CoverBlockStatusBean;
import com.xh.commbean.CwpTimeBean;
import com.xh.commbean.PdfScrollBean;
import com.xh.commbean.PdfSyncBean;
import com.xh.commbean.PptSyncBean;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.player.util.FileUtils;
import com.xh.responsebean.PhraseResponseBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * Handles messages tagged "canvas_tag" by parsing data by its type number and rebroadcasting a
 * typed bean; unknown types are ignored.
 */
public class MessageHandleForCanvasHelper implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHandleForCanvasH";

    @Override
    public String getCreateTag() {
        return "canvas_tag";
    }

    @Override
    public void doHandleMsg(Object object) {
        SocketMessage socketMessage = (SocketMessage) object;
        int type = socketMessage.getType();
        String message = socketMessage.getData();
        if (type == 0) {
            // The parsed task may be null if data is not valid JSON; it is broadcast as is.
            ContextMessage.sendMsg("action_socket_create_new_task", GsonUtil.fromJson(TaskDetail.class, message));
        } else if (type == 1) {
            // Parse, database delete and directory removal share one try, so a failure skips the
            // later steps for that message.
            try {
                TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, message);
                TaskDetailDaoHelper.getInstance().deleteTaskByTaskId(taskDetail.getTaskId());
                ContextMessage.sendMsg("action_socket_task_revoke", taskDetail);
                // 删除微课数据
                FileUtils.deleteDir(FilePathUtil.getMicroRecordPath(taskDetail.getTaskId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 2) {
            try {
                TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, message);
                TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                ContextMessage.sendMsg("action_socket_update_remarker", taskDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 3) {
            //接收连麦消息
            PhraseInfo phraseInfo = GsonUtil.fromJson(PhraseInfo.class, message);
            if (phraseInfo != null) {
                ContextMessage.sendMsg("action_socket_send_phrase", phraseInfo);
            }
        } else if (type == 4) {
            //PPT同步
            PptSyncBean pptSyncBean = GsonUtil.fromJson(PptSyncBean.class, message);
            if (pptSyncBean != null) {
                ContextMessage.sendMsg("action_socket_ppt_sync", pptSyncBean);
            }
        } else if (type == 204) {
            //PDF同步
            PdfSyncBean pdfSyncBean = GsonUtil.fromJson(PdfSyncBean.class, message);
            if (pdfSyncBean != null) {
                ContextMessage.sendMsg("action_socket_pdf_sync", pdfSyncBean);
            }
        } else if (type == 625) {
            //录音同步
            RecordSoundSyncBean recordSoundSyncBean = GsonUtil.fromJson(RecordSoundSyncBean.class, message);
            if (recordSoundSyncBean != null) {
                ContextMessage.sendMsg("action_socket_record_sound_sync", recordSoundSyncBean);
            }
        } else if (type == 5) {
            //分屏模式：学生进入房间后获取老师完整同步数据的请求
            SendHelper.getInstance().addUser(5, Integer.valueOf(message));
        } else if (type == 216) {
            LogUtils.e("cb", "学生通知的id是：" + message);
            //直播：学生进入房间后获取老师完整同步数据的请求
            SendHelper.getInstance().addUser(216, Integer.valueOf(message));
        } else if (type == 100000) {
            HLog.d(TAG, "doHandleMsg: 学生通知的id是：" + message);
            //分屏模式：学生进入房间后获取老师完整同步数据的请求
            SendHelper.getInstance().addUser(100000, Integer.valueOf(message));
        } else if (type == 6) {
            //服务器通知的老师本地ip
            ZhLog.logws("*******重要信息 学生端获取到老师本地ip:并保存到本地:" + message);
            // Later student connections use this saved address, and each new message replaces the
            // old one.
            StudentClassRoomConfig.getInstance().setStudentForTeacherLocalAddress(message);
        } else if (type == 8) {
            ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = GsonUtil.fromJson(ClassRoomTaskSyncRecovery.class, message);
            // No null check here; unparseable data throws before addUser is called.
            SendHelper.getInstance().addUser(8, classRoomTaskSyncRecovery.getStudentId());
        } else if (type == 100101) {
            // The raw data string is broadcast without parsing.
            ContextMessage.sendMsg("action_get_all_data", message);
        } else if (type == 9) {
            PhraseResponseBean responseBean = GsonUtil.fromJson(PhraseResponseBean.class, message);
            ContextMessage.sendMsg("action_send_single_msgto_personal", responseBean);
        } else if (type == 10) {
            //同步锁屏
            TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, message);
            ContextMessage.sendMsg("action_ppt_lock_toall_student", taskDetail);
        } else if (type == 11) {
            CwpTimeBean cwpTimeBean = GsonUtil.fromJson(CwpTimeBean.class, message);
            ContextMessage.sendMsg("action_stu_cwptimeto_teacher", cwpTimeBean);
        } else if (type == 12) {
            Heartbeat heartbeat = GsonUtil.fromJson(Heartbeat.class, message);
            if (heartbeat != null) {
                ContextMessage.sendMsg("action_teacher_keepsync", heartbeat);
            }
        } else if (type == 13) {
            ContextMessage.sendMsg("action_teacher_unlockppt", "");
        } else if (type == 2256) {
            // Types 2256, 2257 and 2259 log and skip the broadcast when parsing fails instead of
            // sending null.
            PdfScrollBean pdfScrollBean = GsonUtil.fromJson(PdfScrollBean.class, message);
            if (pdfScrollBean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }
            ContextMessage.sendMsg("action_pdf_page_scroll", pdfScrollBean);
        } else if (type == 2257) {
            PdfScrollBean pdfScrollBean = GsonUtil.fromJson(PdfScrollBean.class, message);
            if (pdfScrollBean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }
            ContextMessage.sendMsg("action_pdf_zoom", pdfScrollBean);
        } else if (type == 2259) {
            CoverBlockStatusBean statusBean = GsonUtil.fromJson(CoverBlockStatusBean.class, message);
            if (statusBean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }
            ContextMessage.sendMsg("action_pdf_cover_change", statusBean);
        } else if (type == 1011000) {
            // The cloud control types 1011000, 1011003, 1011004 and 1011005 carry no payload, so
            // null is broadcast.
            ContextMessage.sendMsg("action_tea_cloud_bean_continue", null);
        } else if (type == 1011002) {
            CommentMsgBean bean = GsonUtil.fromJson(CommentMsgBean.class, message);
            if (bean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }

            ContextMessage.sendMsg("action_tea_cloud_bean_start_comment", bean);
        } else if (type == 1011003) {
            ContextMessage.sendMsg("action_tea_cloud_bean_stop_comment", null);
        } else if (type == 1011004) {
            ContextMessage.sendMsg("action_tea_cloud_bean_pause", null);
        } else if (type == 1011005) {
            ContextMessage.sendMsg("action_tea_cloud_bean_resume", null);
        } else if (type == 2302) {
            ContextMessage.sendMsg("ACTION_SYN_PERMISSION_CHANGE", message);
        }

    }

}
