/*
 * Routes incoming socket messages by their type code. Each handled case parses the message's JSON
 * data with GsonUtil into a channel bean and republishes it under a named action through
 * ContextMessage.sendMsg. A few cases do more: the newest vote result opens a raise-hand task
 * dialog, and a first answer submission updates the stored task's counters. An invite-to-correct
 * message is filtered by the current classroom and may open a dialog, and a peer correction is
 * also passed to CorrectChannelManager. Type codes that match no case fall through the switch and
 * are ignored.
 */
package com.xh.business_module.socketmsg;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SocketSendUploadState;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.comm.bean.channel.Mvb;
import com.xh.comm.bean.channel.RemarkChannelBean;
import com.xh.comm.bean.channel.SubmitWorkChannelBean;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.bean.channel.Vb;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.tea.bean.other.RaiseHandMusicSwitchChannelBean;
import com.xh.tea.manager.CorrectChannelManager;
import com.xh.xhcore.common.util.XHLog;

/**
 * Socket消息处理
 */
public class MessageHandleForYjjHelper implements SocketMsgDoHandAction {
    private static final String TAG = "MessageHandleForYjjHelp";

    @Override
    public String getCreateTag() {
        return "yunjj_tag";
    }

    @Override
    public void doHandleMsg(Object object) {
        // The argument must be a SocketMessage; any other object throws ClassCastException here,
        // before any case runs.
        SocketMessage socketMessage = (SocketMessage) object;
        // Nothing follows the switch, so a return inside a case ends handling exactly as break
        // would. Cases differ only in whether a parse result of null shows the 数据错误 toast or exits
        // silently.
        switch (socketMessage.getType()) {
            //老师下发单页的全部信息
            case ISocketCode.CODE_TEA_SEND_ONE_PAGE_ALL_INFO:
                ChannelPageInfoBean channelPageInfoBean = GsonUtil.fromJson(ChannelPageInfoBean.class, socketMessage
                        .getData());
                // When parsing yields null, the user sees the toast and nothing is broadcast.
                if (channelPageInfoBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                // The action string is the key this bean is sent under through ContextMessage, so
                // it has to match the string used where the message is received.
                ContextMessage.sendMsg("action_socket_tea_send_one_page_all_info",
                        channelPageInfoBean);

                break;
            //老师打开或关闭草稿纸
            case ISocketCode.CODE_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER:
                // The scratch-paper and scroll-position cases follow the same steps: parse, toast
                // and stop on null, then broadcast under their own action names.
                SynScratchPaperVisible synScratchPaperVisible = GsonUtil.fromJson(SynScratchPaperVisible.class, socketMessage
                        .getData());
                if (synScratchPaperVisible == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_open_or_close_scratch_paper",
                        synScratchPaperVisible);

                break;

            //老师同步滚动位置
            case ISocketCode.CODE_TEA_SEND_SCROLL_VIEW_POSITION:
                SynScrollViewPosition synScrollViewPosition = GsonUtil.fromJson(SynScrollViewPosition.class, socketMessage.getData());
                if (synScrollViewPosition == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_send_scroll_view_position", synScrollViewPosition);

                break;

            case ISocketCode.CODE_TEA_UPDATE_REMARK_STOKES:
                XHLog.d(TAG, "doHandleMsg: 老师的图片和白板的备注、草稿纸更新了");
                // This is the only case that tests the raw data for null or empty before parsing.
                // The parsed bean is then broadcast with no null check, so a parse result of null
                // still goes out under this action.
                if (TextUtils.isEmpty(socketMessage.getData())) {
                    return;
                }
                SocketSendUploadState socketSendUploadState = GsonUtil.fromJson(SocketSendUploadState.class,
                        socketMessage.getData());
                ContextMessage.sendMsg("action_socket_tea_update_remark_stokes", socketSendUploadState);

                break;
            //老师下发笔迹
            case ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES:
                // Plain strokes and geometry strokes parse into different beans,
                // SocketSendStrokeBean and Gs, and are broadcast under separate actions.
                SocketSendStrokeBean socketSendStrokeBean =
                        GsonUtil.fromJson(SocketSendStrokeBean.class, socketMessage.getData());
                if (socketSendStrokeBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_send_geometry_stokes", socketSendStrokeBean);

                break;

            //老师下发几何笔迹
            case ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES_GS:
                Gs gs = GsonUtil.fromJson(Gs.class,
                        socketMessage.getData());
                if (gs == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_send_geometry_stokes_gs", gs);

                break;
            //有学生举手了
            case ISocketCode.CODE_STU_VOTE:
                XHLog.d(TAG, "doHandleMsg: 有学生举手了");
                // The vote, vote-update, vote-end and audio cases return silently when parsing
                // yields null, with no toast.
                Mvb mvb = GsonUtil.fromJson(Mvb.class, socketMessage.getData());
                if (mvb == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_vote", mvb);

                break;

            //老师更新了举手投票
            case ISocketCode.CODE_TEA_UPDATE_VOTE_RESULT:
                XHLog.d(TAG, "doHandleMsg: 老师更新举手投票结果");
                Vb vb = GsonUtil.fromJson(Vb.class, socketMessage.getData());
                if (vb == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_update_vote_result", vb);

                break;
            //老师结束了举手
            case ISocketCode.CODE_TEA_END_VOTE:

                XHLog.d(TAG, "doHandleMsg: 老师结束了举手");
                // Parsed into the same Vb type as the vote-update case; only the action name tells
                // receivers that the vote has ended.
                Vb vbEndVote = GsonUtil.fromJson(Vb.class, socketMessage.getData());
                if (vbEndVote == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_end_vote", vbEndVote);
                break;
            //老师开启or关闭音频
            case ISocketCode.CODE_TEA_OPEN_OR_CLOSE_AUDIO:
                RaiseHandMusicSwitchChannelBean openOrCloseAudioBean = GsonUtil.fromJson(RaiseHandMusicSwitchChannelBean.class,
                        socketMessage.getData());
                if (openOrCloseAudioBean == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_open_or_close_audio",
                        openOrCloseAudioBean);

                break;
            //老师下发举手任务
            case ISocketCode.CODE_TEA_NEWEST_VOTE_RESULT:
                // This case is used when the student comes online partway through a task. Instead
                // of being broadcast, the bean and its task id go straight to DialogUnifiedManager
                // to show the raise-hand task dialog.
                Vb raiseHandBeanForRecord = GsonUtil.fromJson(Vb.class, socketMessage
                        .getData());
                if (raiseHandBeanForRecord == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                XHLog.d("receiveNewTask", "receiveNewTask: 我中途上线了，收到了老师的新数据");
                DialogUnifiedManager.getInstance().showRaiseHandTaskDialog(raiseHandBeanForRecord.getTaskId(),
                        raiseHandBeanForRecord);
                break;
            //学生提交了作业
            case ISocketCode.CODE_STU_SUBMIT_ANSWER:
                SubmitWorkChannelBean submitWorkChannelBean = GsonUtil.fromJson(SubmitWorkChannelBean.class,
                        socketMessage
                                .getData());
                if (submitWorkChannelBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                // Every submission is broadcast, but the database update below runs only when
                // isFirstSubmit is true. This keeps a resubmission from adding to the completed
                // count again.
                ContextMessage.sendMsg("action_socket_stu_submit_answer", submitWorkChannelBean);
                //如果是第一次提交作业修改数据库
                if (submitWorkChannelBean.isFirstSubmit()) {
                    TaskDetail taskDetail =
                            TaskDetailDaoHelper.getInstance().queryTaskDetailById(submitWorkChannelBean.getTaskId());
                    // If no stored task matches the id, the counters are left unchanged and the
                    // desktop is not refreshed.
                    if (taskDetail != null) {
                        // Marks upload as started and adds one completion, for example raising a
                        // completed count of 3 to 4. The row is then written back, and the updated
                        // entity is sent out to refresh the desktop item.
                        taskDetail.setIsStartUpload(1);
                        taskDetail.setCompletedNum(taskDetail.getCompletedNum() + 1);
                        //更新数据库信息
                        TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                        //修改桌面上的提交答案信息
                        ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetail);
                    }
                }
                break;

            //老师确认或者取消了like
            case 226:
                // Codes 221 to 228 are matched as literal numbers; this one broadcasts the
                // teacher's confirmation or cancellation of a like.
                XHLog.d(TAG, "doHandleMsg: 老师确认or取消了like");
                ConfirmOrCancelLike confirmOrCancelLikes = GsonUtil.fromJson(ConfirmOrCancelLike.class,
                        socketMessage
                                .getData());
                if (confirmOrCancelLikes == null) {
                    return;
                }
                ContextMessage.sendMsg(
                        "action_socket_tea_confirm_or_cancel_like", confirmOrCancelLikes);
                break;
            //老师开放了修正
            case 221:
                XHLog.d(TAG, "doHandleMsg: 老师开放了修正");
                // Unlike the other cases, this one sends the raw data string itself rather than a
                // parsed bean, and it stops on null or empty data.
                if (TextUtils.isEmpty(socketMessage
                        .getData())) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_open_modify",
                        socketMessage.getData());
                break;
            //老师邀请学生批改作业
            case 222:

                InviteCorrectChannelBean inviteCorrectChannelBean
                        = GsonUtil.fromJson(InviteCorrectChannelBean.class,
                        socketMessage
                                .getData());
                // A failed parse is rejected before the classroom comparison, which needs a bean
                // to read the id from.
                if (inviteCorrectChannelBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                //只处理本班级的命令
                if (inviteCorrectChannelBean.getClassroomId().equals(StudentClassRoomConfig.getInstance().getClassRoomId())) {
                    // Within a matching classroom, an invite opens the correcting dialog with the
                    // classroom, desktop and task ids, while a revocation only logs. Both then
                    // broadcast the bean. Messages for any other classroom produce no dialog and
                    // no broadcast.
                    if (inviteCorrectChannelBean.isInvite()) {
                        XHLog.d(TAG, "doHandleMsg: 老师邀请你听令");
                        //弹框
                        DialogUnifiedManager
                                .getInstance()
                                .showInviteCorrectsPapersDialog(inviteCorrectChannelBean.getClassroomId(),
                                        inviteCorrectChannelBean.getDesktopId(),
                                        inviteCorrectChannelBean.getTaskId());
                    } else {
                        XHLog.d(TAG, "doHandleMsg: 老师取消了你的听令权限！");
                    }
                    ContextMessage.sendMsg("action_socket_tea_invite_stu_correct", inviteCorrectChannelBean);

                }
                break;
            //一位同学批改了另一个同学的作业
            case 223:


                XHLog.d(TAG, "doHandleMsg: 一学生批改了另一个学生的作业");
                CorrectedAnswerChannelBean correctedAnswerChannelBean1 =
                        GsonUtil.fromJson(CorrectedAnswerChannelBean.class,
                                socketMessage
                                        .getData());
                if (correctedAnswerChannelBean1 == null) {
                    return;
                }
                // Besides the broadcast, the correction is handed to CorrectChannelManager
                // together with the student id read from the same bean.
                ContextMessage.sendMsg("action_socket_stu_correct_stu_answer",
                        correctedAnswerChannelBean1);
                CorrectChannelManager.getInstance().sendCorrectedAnswerMsg(correctedAnswerChannelBean1,
                        correctedAnswerChannelBean1.getStuId());
                break;

            //老师批改了作业
            case 224:
                XHLog.d(TAG, "doHandleMsg: 老师批改了作业");
                // Teacher corrections use the same bean type as the peer-correction case, but they
                // are only broadcast, under a different action, and nothing is passed to
                // CorrectChannelManager.
                CorrectedAnswerChannelBean correctedAnswerChannelBean =
                        GsonUtil.fromJson(CorrectedAnswerChannelBean.class,
                                socketMessage
                                        .getData());
                if (correctedAnswerChannelBean == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_correct_answer",
                        correctedAnswerChannelBean);
                break;


            //老师上传了答案或者更新了答案
            case 225:
                ChannelTeacherAnswerBean channelTeacherAnswerBeen =
                        GsonUtil.fromJson(ChannelTeacherAnswerBean.class,
                                socketMessage
                                        .getData());
                // A teacher-answer parse result of null stops silently, with no toast.
                if (channelTeacherAnswerBeen == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_set_or_update_tea_answer",
                        channelTeacherAnswerBeen);


                break;

            //老师开始or关闭了最后评分
            case 227:

                FinalScoreChannelBean finalScoreChannelBean = GsonUtil.fromJson(FinalScoreChannelBean.class,
                        socketMessage
                                .getData());
                // The final-score and remark cases show the toast when parsing yields null, as the
                // page-info and stroke cases do.
                if (finalScoreChannelBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_tea_open_or_close_final_score",
                        finalScoreChannelBean);
                break;
            //老师或者学生开始or关闭了备注
            case 228:
                RemarkChannelBean remarkChannelBean = GsonUtil.fromJson(RemarkChannelBean.class,
                        socketMessage
                                .getData());
                if (remarkChannelBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_confirm_or_cancel_remark",
                        remarkChannelBean);
                break;
        }


    }


}
