/*
 * Handles incoming socket messages by type code. Each handled type's JSON payload is decoded into
 * a matching bean, filtered by checkContinue and then posted through ContextMessage under a fixed
 * action string; the raise-hand task and correction-invite cases also open dialogs through
 * DialogUnifiedManager. There is one shared instance, and it keeps a list of
 * OnMessageHandlerListener callbacks. After the switch, every message, whatever its type and
 * whether or not it passed the filter, is also offered to those listeners, newest first, until one
 * of them claims it. checkContinue drops a null or empty payload, and drops teacher-only types
 * when SuperRoleConfig reports a super student.
 */
package com.xh.business_module.socketmsg;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SocketSendUploadState;
import com.xh.business_module.synchronous.bean.StudentScoreChannelBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.comm.bean.channel.Vb;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.comm.bean.channel.LookOtherPermissionChannelBean;
import com.xh.comm.bean.channel.ShapeInfo;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.tea.bean.other.RaiseHandMusicSwitchChannelBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局处理接收socket过来的消息
 */
public class MessageHelperFromSimpleTeacher implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHelperFromSimpleTeacher";

    /**
     * Private so that the single shared instance can only come from getInstance.
     */
    private MessageHelperFromSimpleTeacher() {
    }

    /**
     * Lazily created shared instance; null until the first getInstance call.
     */
    private static MessageHelperFromSimpleTeacher messageHandleHelper;

    /**
     * Creates the instance on the first call and returns the same object afterwards; the whole
     * check runs under the class lock, so concurrent first calls still create only one instance.
     */
    public static MessageHelperFromSimpleTeacher getInstance() {
        synchronized (MessageHelperFromSimpleTeacher.class) {
            if (messageHandleHelper == null) {
                synchronized (MessageHelperFromSimpleTeacher.class) {
                    if (messageHandleHelper == null) {
                        messageHandleHelper = new MessageHelperFromSimpleTeacher();
                    }
                }
            }
        }
        return messageHandleHelper;
    }

    /**
     * Callback chain for raw messages: because doHandleMsg walks the list from the newest entry
     * backwards, returning true here stops the message from reaching listeners registered before
     * this one.
     */
    public interface OnMessageHandlerListener {
        /**
         * true 表示 自己处理了，不在往后传递了
         */
        boolean onMessageHandler(SocketMessage message);
    }

    /**
     * Registered listeners in registration order; it stays null until the first add, so every
     * reader checks for null first.
     */
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;

    /**
     * A null listener is ignored; the same listener added twice is stored twice and is called
     * twice per message.
     */
    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        LLog.d(TAG, "addOnMessageHandlerListener");
        if (onMessageHandlerListenerList == null) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        if (onMessageHandlerListener != null)
            onMessageHandlerListenerList.add(onMessageHandlerListener);
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice needs two
     * removals; before any add this does nothing.
     */
    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        LLog.d(TAG, "removeOnMessageHandlerListener: ");
        if (onMessageHandlerListenerList != null && onMessageHandlerListener != null)
            onMessageHandlerListenerList.remove(onMessageHandlerListener);
    }

    /**
     * The argument must be a SocketMessage or the cast throws. Each case parses getData() with the
     * bean class for that type, runs checkContinue and posts the result under its action string;
     * unknown types fall to default and reach only the listeners below.
     */
    @Override
    public void doHandleMsg(Object o) {
        SocketMessage socketMessage = (SocketMessage) o;
        switch (socketMessage.getType()) {
            case ISocketCode.CODE_TEA_UPDATE_VOTE_RESULT: //老师更新举手投票结果
                Vb audioChannelBean = GsonUtil.fromJson(Vb.class, socketMessage.getData());
                if (checkContinue(audioChannelBean, false)) {
                    HLog.d(TAG, "doHandleMsg: 老师更新举手投票结果");
                    ContextMessage.sendMsg("action_socket_tea_update_vote_result", audioChannelBean);
                }
                break;
            // Unlike the update and end cases, this opens the raise-hand task dialog directly with
            // the bean's task id instead of broadcasting it.
            case ISocketCode.CODE_TEA_NEWEST_VOTE_RESULT:
                Vb raiseHandTaskBean = GsonUtil.fromJson(Vb.class, socketMessage.getData());
                if (checkContinue(raiseHandTaskBean, false)) {
                    HLog.d("receiveNewTask", "receiveNewTask: 我中途上线了，收到了老师的新数据");
                    DialogUnifiedManager.getInstance().showRaiseHandTaskDialog(raiseHandTaskBean.getTaskId(), raiseHandTaskBean);
                }
                break;
            case ISocketCode.CODE_TEA_END_VOTE: //老师结束举手互动
                Vb audioChannelBean2 = GsonUtil.fromJson(Vb.class, socketMessage.getData());
                if (checkContinue(audioChannelBean2, false)) {
                    HLog.d(TAG, "doHandleMsg: 老师结束了举手");
                    ContextMessage.sendMsg("action_socket_tea_end_vote", audioChannelBean2);
                }
                break;
            case ISocketCode.CODE_TEA_OPEN_OR_CLOSE_AUDIO: //老师开启or结束了举手音乐
                RaiseHandMusicSwitchChannelBean raiseHandMusicSwitchChannelBean = GsonUtil.fromJson(RaiseHandMusicSwitchChannelBean.class, socketMessage.getData());
                if (checkContinue(raiseHandMusicSwitchChannelBean, false)) {
                    HLog.d(TAG, "doHandleMsg: 老师开启or结束了举手音乐");
                    ContextMessage.sendMsg("action_socket_tea_open_or_close_audio", raiseHandMusicSwitchChannelBean);
                }
                break;
            // The raw string is checked before parsing, so an empty payload is dropped without
            // calling Gson; the parsed bean itself is not null-checked.
            case ISocketCode.CODE_TEA_UPDATE_REMARK_STOKES: //备注、草稿纸更新
                HLog.d(TAG, "doHandleMsg: 老师的图片和白板的备注、草稿纸更新了");
                if (checkContinue(socketMessage.getData(), false)) {
                    ContextMessage.sendMsg("action_socket_tea_update_remark_stokes", GsonUtil.fromJson(SocketSendUploadState.class, socketMessage.getData()));
                }
                break;
            // Teacher-only: a super student never receives it. The raw JSON string is posted
            // unparsed, leaving decoding to whoever receives the action.
            case ISocketCode.CODE_TEA_START_TOTAL_MODIFY://老师开放全部修正
                HLog.d(TAG, "doHandleMsg: 老师开放了全部修正");
                if (checkContinue(socketMessage.getData(), true))
                    ContextMessage.sendMsg("action_socket_tea_start_total_modify", socketMessage.getData());
                break;
            case ISocketCode.CODE_TEA_START_SINGLE_MODIFY://老师开放单个修正
                HLog.d(TAG, "doHandleMsg: 老师开放了单个修正");
                if (checkContinue(socketMessage.getData(), true))
                    ContextMessage.sendMsg("action_socket_tea_start_single_modify", socketMessage.getData());
                break;
            // Besides the teacher-only filter, the bean's classroom id must equal the current one
            // from StudentClassRoomConfig, so invitations for another classroom are ignored. Only
            // an invite opens the dialog; both invite and cancel are then broadcast.
            case ISocketCode.CODE_TEA_INVITE_OR_CANCEL_STU_CORRECT: //老师邀请你听令
                InviteCorrectChannelBean inviteCorrectChannelBean = GsonUtil.fromJson(InviteCorrectChannelBean.class, socketMessage.getData());
                if (checkContinue(inviteCorrectChannelBean, true) && TextUtils.equals(inviteCorrectChannelBean.getClassroomId(), StudentClassRoomConfig.getInstance().getClassRoomId())) {
                    if (inviteCorrectChannelBean.isInvite()) {
                        HLog.d(TAG, "doHandleMsg: 老师邀请你听令");
                        DialogUnifiedManager.getInstance().showInviteCorrectsPapersDialog(inviteCorrectChannelBean.getClassroomId(), inviteCorrectChannelBean.getDesktopId(), inviteCorrectChannelBean.getTaskId());
                    } else {
                        HLog.d(TAG, "doHandleMsg: 老师取消了你的听令权限！");
                    }
                    ContextMessage.sendMsg("action_socket_tea_invite_stu_correct", inviteCorrectChannelBean);
                }
                break;
            case ISocketCode.CODE_TEA_CORRECT_ANSWER: //老师同步批改的试题
                CorrectedAnswerChannelBean correctedAnswerChannelBean = GsonUtil.fromJson(CorrectedAnswerChannelBean.class, socketMessage.getData());
                if (checkContinue(correctedAnswerChannelBean, true)) {
                    HLog.d(TAG, "doHandleMsg: 老师批改了作业");
                    ContextMessage.sendMsg("action_socket_tea_correct_answer", correctedAnswerChannelBean);
                }
                break;
            case ISocketCode.CODE_TEA_SET_OR_UPDATE_TEA_ANSWER: //老师设置或更新答案
                ChannelTeacherAnswerBean teacherAnswerBean = GsonUtil.fromJson(ChannelTeacherAnswerBean.class, socketMessage.getData());
                if (checkContinue(teacherAnswerBean, false)) {
                    ContextMessage.sendMsg("action_socket_tea_set_or_update_tea_answer", teacherAnswerBean);
                }
                break;
            case ISocketCode.CODE_TEA_OPEN_OR_CLOSE_FINAL_SCORE:
                FinalScoreChannelBean finalScoreChannelBean = GsonUtil.fromJson(FinalScoreChannelBean.class, socketMessage.getData());
                if (checkContinue(finalScoreChannelBean, false)) {
                    ContextMessage.sendMsg("action_socket_tea_open_or_close_final_score", finalScoreChannelBean);
                }
                break;
            // The log line is written before parsing, so it appears even when the payload is empty
            // or filtered out.
            case ISocketCode.CODE_TEA_CONFIRM_OR_CANCEL_LIKE:
                HLog.d(TAG, "doHandleMsg: 老师确认or取消了like");
                ConfirmOrCancelLike confirmOrCancelLike = GsonUtil.fromJson(ConfirmOrCancelLike.class, socketMessage.getData());
                if (checkContinue(confirmOrCancelLike, true)) {
                    ContextMessage.sendMsg("action_socket_tea_confirm_or_cancel_like", confirmOrCancelLike);
                }
                break;
            case ISocketCode.CODE_TEA_LOOK_OTHER_PERMISSION: //老师通知开启或关闭查看其他学生权限
                LookOtherPermissionChannelBean lookOtherPermissionChannelBean = GsonUtil.fromJson(LookOtherPermissionChannelBean.class, socketMessage.getData());
                if (checkContinue(lookOtherPermissionChannelBean, true)) {
                    ContextMessage.sendMsg("action_socket_tea_look_other_permission", lookOtherPermissionChannelBean);
                }
                break;
            case ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES://发送通道图形笔迹
                SocketSendStrokeBean socketSendPapersBean = GsonUtil.fromJson(SocketSendStrokeBean.class, socketMessage.getData());
                if (checkContinue(socketSendPapersBean, false)) {
                    HLog.d(TAG, "doHandleMsg: 通道图形笔迹");
                    ContextMessage.sendMsg("action_socket_tea_send_geometry_stokes", socketSendPapersBean);
                }
                break;
            case ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES_GS: //发送通道图形笔迹：有viewpager index参数和草稿纸参数
                ShapeInfo shapeInfo = GsonUtil.fromJson(ShapeInfo.class, socketMessage.getData());
                if (checkContinue(shapeInfo, false)) {
                    HLog.d(TAG, "doHandleMsg: 通道图形笔迹：有viewpager index参数和草稿纸参数");
                    ContextMessage.sendMsg("action_socket_tea_send_geometry_stokes_gs", shapeInfo);
                }
                break;
            case ISocketCode.CODE_TEA_SEND_SCROLL_VIEW_POSITION:// 老师同步滑动到指定位置
                SynScrollViewPosition synScrollViewPosition = GsonUtil.fromJson(SynScrollViewPosition.class, socketMessage.getData());
                if (checkContinue(synScrollViewPosition, false)) {
                    ContextMessage.sendMsg("action_socket_tea_send_scroll_view_position", synScrollViewPosition);
                }
                break;
            case ISocketCode.CODE_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER://同步显示草稿纸
                SynScratchPaperVisible synScratchPaperVisible = GsonUtil.fromJson(SynScratchPaperVisible.class, socketMessage.getData());
                if (checkContinue(synScratchPaperVisible, false)) {
                    ContextMessage.sendMsg("action_socket_tea_open_or_close_scratch_paper", synScratchPaperVisible);
                }
                break;
            // Carries no payload and skips checkContinue, so it is posted for every message of
            // this type and for every role.
            case ISocketCode.CODE_STU_LAYOUT_READY: //学生网页加载完成
                ContextMessage.sendMsg("action_stu_layout_ready", null);
                break;
            case ISocketCode.CODE_TEA_SEND_ONE_PAGE_ALL_INFO://通道轮播：老师同步当前页截图
                ChannelPageInfoBean channelPageInfoBean = GsonUtil.fromJson(ChannelPageInfoBean.class, socketMessage.getData());
                if (checkContinue(channelPageInfoBean, false)) {
                    ContextMessage.sendMsg("action_socket_tea_send_one_page_all_info", channelPageInfoBean);
                }
                break;
            case ISocketCode.CODE_TEA_SEND_PAGE_SCALE_INFO://简笔画老师同步图片缩放
                SynScaleInfoBean synScaleInfoBean = GsonUtil.fromJson(SynScaleInfoBean.class, socketMessage.getData());
                if (checkContinue(synScaleInfoBean, false)) {
                    ContextMessage.sendMsg("action_socket_tea_send_page_scale_info", synScaleInfoBean);
                }
                break;
            case ISocketCode.CODE_TEA_SEND_ONE_STUDENT_SCORE://老师给学生发当前同步学生的得分
                StudentScoreChannelBean studentScoreChannelBean = GsonUtil.fromJson(StudentScoreChannelBean.class, socketMessage.getData());
                if (checkContinue(studentScoreChannelBean, false)) {
                    HLog.d(TAG, "doHandleMsg: 学生收到老师给学生发当前同步学生的得分");
                    ContextMessage.sendMsg("action_socket_tea_send_one_student_score", studentScoreChannelBean);
                }
                break;
            // The String overload of checkContinue is chosen here, so an empty string counts as no
            // data and nothing is posted.
            case ISocketCode.SIMPLE_TOPIC_CLEAR: //简笔画全部清空
                String datastr = socketMessage.getData();
                if (checkContinue(datastr, false)) {
                    ContextMessage.sendMsg("action_simple_topic_all_clear", datastr);
                }
                break;
            // Parses the same bean class as CODE_TEA_SEND_PAGE_SCALE_INFO but posts it under a
            // different action string.
            case ISocketCode.SIMPLE_TOPIC_SCALE: //简笔画同步缩放
                SynScaleInfoBean synScaleInfoBean2 = GsonUtil.fromJson(SynScaleInfoBean.class, socketMessage.getData());
                if (checkContinue(synScaleInfoBean2, false)) {
                    Log.d(TAG, "doHandleMsg: 简笔图片同步缩放");
                    ContextMessage.sendMsg("action_simple_topic_scale", synScaleInfoBean2);
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every message, including filtered and unknown types. The list
        // is copied first, so a listener that adds or removes listeners inside its callback
        // changes the original, not the list being walked.
        if (onMessageHandlerListenerList != null) {
            List<OnMessageHandlerListener> obtainList = new ArrayList<>(onMessageHandlerListenerList);
            // Walks from the last index down to 0, so the newest listener runs first, and the
            // first one returning true ends the loop. Example: with A, B, C added in that order, C
            // runs first; if B then returns true, A is never called.
            for (int i = onMessageHandlerListenerList.size() - 1; i >= 0; i--) {
                if (obtainList.get(i).onMessageHandler(socketMessage)) {
                    break;
                }
            }
        }
    }

    /**
     * @param objMsgBean
     * @param isOnlyTeacher 为true时超级学生不接收该消息
     * @return 数据不为空且未被过滤时返回true
     */
    private boolean checkContinue(String objMsgBean, boolean isOnlyTeacher) {
        // Example: for a super student with isOnlyTeacher true this returns false even for
        // non-empty text; otherwise null or "" gives false and any other text gives true.
        if (SuperRoleConfig.isSuperStu() && isOnlyTeacher) {
            return false;
        }
        return !TextUtils.isEmpty(objMsgBean);
    }

    /**
     * @param objMsgBean
     * @param isOnlyTeacher 为true时超级学生不接收该消息
     * @return 对象不为空且未被过滤时返回true
     */
    private boolean checkContinue(Object objMsgBean, boolean isOnlyTeacher) {
        // Overload for parsed beans: a bean is only rejected when null, as its fields are not
        // inspected.
        if (SuperRoleConfig.isSuperStu() && isOnlyTeacher) {
            return false;
        }
        return objMsgBean != null;
    }

    /**
     * Tag this handler reports to the socket layer through SocketMsgDoHandAction.
     */
    @Override
    public String getCreateTag() {
        return "simple_tea";
    }
}
