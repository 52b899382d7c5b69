/*
 * Handles SocketMessages dispatched under the canvas tag by branching on the type code from
 * ISocketCode. Most branches parse the data JSON into a bean with GsonUtil and rebroadcast it
 * through ContextMessage under a named action, and some skip the broadcast when parsing yields
 * null. Other branches delete or update stored tasks through TaskDetailDaoHelper. Some register a
 * student id with SendHelper under the requesting code, and one saves the teacher's local address.
 * Types with no branch are ignored.
 */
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

public class MessageHandleForCanvasHelper implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHandleForCanvasH";

    @Override
    public String getCreateTag() {
        // Must equal a SocketMessage create tag for HandleSocketMsgService to route the message
        // here.
        return "canvas_tag";
    }

    @Override
    public void doHandleMsg(Object object) {
        // The caller must pass a SocketMessage; any other object throws ClassCastException.
        SocketMessage socketMessage = (SocketMessage) object;
        int type = socketMessage.getType();
        String message = socketMessage.getData();
        if (type == ISocketCode.CODE_CREATE_NEW_TASK) {
            // There is no null check here, so a payload that fails to parse is broadcast as null.
            ContextMessage.sendMsg("action_socket_create_new_task", GsonUtil.fromJson(TaskDetail.class, message));
        } else if (type == ISocketCode.CODE_TASK_REVOKE) {
            // The catch also covers a null TaskDetail from failed parsing, which throws on
            // getTaskId. Steps run as database delete, broadcast, then removal of the micro-lesson
            // directory, so a file error after the broadcast is only printed.
            try {
                TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, message);
                TaskDetailDaoHelper.getInstance().deleteTaskByTaskId(taskDetail.getTaskId());
                ContextMessage.sendMsg("action_socket_task_revoke", taskDetail);
                // 删除微课数据
                FileUtils.deleteDir(FilePathUtil.getMicroRecordPath(taskDetail.getTaskId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == ISocketCode.CODE_UPDATE_REMARKER) {
            try {
                // The stored task is updated before the broadcast, so receivers that reread the
                // database see the new remark.
                TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, message);
                TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                ContextMessage.sendMsg("action_socket_update_remarker", taskDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == ISocketCode.CODE_SEND_PHRASE) {
            //接收连麦消息
            PhraseInfo phraseInfo = GsonUtil.fromJson(PhraseInfo.class, message);
            if (phraseInfo != null) {
                ContextMessage.sendMsg("action_socket_send_phrase", phraseInfo);
            }
        } else if (type == ISocketCode.CODE_SYNC_PPT) {
            //PPT同步
            PptSyncBean pptSyncBean = GsonUtil.fromJson(PptSyncBean.class, message);
            if (pptSyncBean != null) {
                ContextMessage.sendMsg("action_socket_ppt_sync", pptSyncBean);
            }
        } else if (type == ISocketCode.CODE_SYNC_PDF) {
            //PDF同步
            PdfSyncBean pdfSyncBean = GsonUtil.fromJson(PdfSyncBean.class, message);
            if (pdfSyncBean != null) {
                ContextMessage.sendMsg("action_socket_pdf_sync", pdfSyncBean);
            }
        } else if (type == ISocketCode.CODE_SYNC_RECORD_SOUND) {
            //录音同步
            RecordSoundSyncBean recordSoundSyncBean = GsonUtil.fromJson(RecordSoundSyncBean.class, message);
            if (recordSoundSyncBean != null) {
                ContextMessage.sendMsg("action_socket_record_sound_sync", recordSoundSyncBean);
            }
        } else if (type == ISocketCode.CODE_NOTIFI_TEACHER_PPT_HAS_ENTRY) {
            //分屏模式：学生进入房间后获取老师完整同步数据的请求
            SendHelper.getInstance().addUser(ISocketCode.CODE_NOTIFI_TEACHER_PPT_HAS_ENTRY, Integer.valueOf(message));
        } else if (type == ISocketCode.CODE_NOTIFI_TEACHER_PDF_HAS_ENTRY) {
            LogUtils.e("cb", "学生通知的id是：" + message);
            //直播：学生进入房间后获取老师完整同步数据的请求
            SendHelper.getInstance().addUser(ISocketCode.CODE_NOTIFI_TEACHER_PDF_HAS_ENTRY, Integer.valueOf(message));
        } else if (type == ISocketCode.CODE_NOTIFY_TEACHER_SYNC_HAS_ENTRY) {
            HLog.d(TAG, "doHandleMsg: 学生通知的id是：" + message);
            //分屏模式：学生进入房间后获取老师完整同步数据的请求
            SendHelper.getInstance().addUser(ISocketCode.CODE_NOTIFY_TEACHER_SYNC_HAS_ENTRY, Integer.valueOf(message));
        } else if (type == ISocketCode.CODE_TEACHER_LOCALHOST_ADDRESS) {
            //服务器通知的老师本地ip
            ZhLog.logws("*******重要信息 学生端获取到老师本地ip:并保存到本地:" + message);
            // The raw data string is stored as the address without parsing or validation.
            StudentClassRoomConfig.getInstance().setStudentForTeacherLocalAddress(message);
        } else if (type == ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION) {
            ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = GsonUtil.fromJson(ClassRoomTaskSyncRecovery.class, message);
            // The student id comes from the parsed bean rather than the raw string; a payload that
            // fails to parse throws here.
            SendHelper.getInstance().addUser(ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION, classRoomTaskSyncRecovery.getStudentId());
        } else if (type == ISocketCode.CODE_GET_ALL_DATA_ACTION) {
            // Forwards the raw JSON unparsed, leaving interpretation to the receiver.
            ContextMessage.sendMsg("action_get_all_data", message);
        } else if (type == ISocketCode.CODE_SEND_SINGLE_MSGTO_PERSONAL) {
            PhraseResponseBean responseBean = GsonUtil.fromJson(PhraseResponseBean.class, message);
            // Broadcast without a null check, so receivers may get null.
            ContextMessage.sendMsg("action_send_single_msgto_personal", responseBean);
        } else if (type == ISocketCode.CODE_PPT_LOCK_TOALL_STUDENT) {
            //同步锁屏
            TaskDetail taskDetail = GsonUtil.fromJson(TaskDetail.class, message);
            ContextMessage.sendMsg("action_ppt_lock_toall_student", taskDetail);
        } else if (type == ISocketCode.CODE_STU_CWPTIMETO_TEACHER) {
            CwpTimeBean cwpTimeBean = GsonUtil.fromJson(CwpTimeBean.class, message);
            ContextMessage.sendMsg("action_stu_cwptimeto_teacher", cwpTimeBean);
        } else if (type == ISocketCode.CODE_TEACHER_KEEPSYNC) {
            Heartbeat heartbeat = GsonUtil.fromJson(Heartbeat.class, message);
            if (heartbeat != null) {
                ContextMessage.sendMsg("action_teacher_keepsync", heartbeat);
            }
        } else if (type == ISocketCode.CODE_TEACHER_UNLOCKPPT) {
            // Carries no payload; only the action itself matters.
            ContextMessage.sendMsg("action_teacher_unlockppt", "");
        } else if (type == ISocketCode.CODE_PDF_PAGE_SCROLL) {
            PdfScrollBean pdfScrollBean = GsonUtil.fromJson(PdfScrollBean.class, message);
            if (pdfScrollBean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }
            ContextMessage.sendMsg("action_pdf_page_scroll", pdfScrollBean);
        } else if (type == ISocketCode.CODE_PDF_ZOOM) {
            // Zoom reuses PdfScrollBean, so scroll and zoom messages share one data shape.
            PdfScrollBean pdfScrollBean = GsonUtil.fromJson(PdfScrollBean.class, message);
            if (pdfScrollBean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }
            ContextMessage.sendMsg("action_pdf_zoom", pdfScrollBean);
        } else if (type == ISocketCode.CODE_PDF_COVER_STATUS_CHANGE) {
            CoverBlockStatusBean statusBean = GsonUtil.fromJson(CoverBlockStatusBean.class, message);
            if (statusBean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }
            ContextMessage.sendMsg("action_pdf_cover_change", statusBean);
        } else if (type == ISocketCode.CODE_TEA_CLOUD_BEAN_RECTIFY) {
            // The rectify code is broadcast under the continue action with a null payload.
            ContextMessage.sendMsg("action_tea_cloud_bean_continue", null);
        } else if (type == ISocketCode.CODE_TEA_CLOUD_BEAN_START_COMMENT) {
            CommentMsgBean bean = GsonUtil.fromJson(CommentMsgBean.class, message);
            if (bean == null) {
                LogUtils.d("cb", "数据解析错误");
                return;
            }

            ContextMessage.sendMsg("action_tea_cloud_bean_start_comment", bean);
        } else if (type == ISocketCode.CODE_TEA_CLOUD_BEAN_STOP_COMMENT) {
            ContextMessage.sendMsg("action_tea_cloud_bean_stop_comment", null);
        } else if (type == ISocketCode.CODE_TEA_CLOUD_BEAN_PAUSE) {
            ContextMessage.sendMsg("action_tea_cloud_bean_pause", null);
        } else if (type == ISocketCode.CODE_TEA_CLOUD_BEAN_RESUME) {
            ContextMessage.sendMsg("action_tea_cloud_bean_resume", null);
        } else if (type == ISocketCode.SYN_PERMISSION_CHANGE) {
            // Unlike the other actions this one is upper case, so receivers must register this
            // exact string.
            ContextMessage.sendMsg("ACTION_SYN_PERMISSION_CHANGE", message);
        }

    }

}
