/*
 * Turns each incoming socket message into local events for a student client. A singleton
 * implements the socket layer's handler interface, and its single dispatch method switches on the
 * message's integer type. Most branches parse the JSON data into a bean and return early when the
 * result is null; otherwise they forward the bean or the raw data through ContextMessage under a
 * fixed action key. A few branches also write task rows through TaskDetailDaoHelper, register a
 * student with SendHelper, close a dialog or send an ordered broadcast. After the switch, the same
 * message is offered to registered listeners, newest first, until one claims it.
 */
package com.xh.business_module.socketmsg;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.SendHelper;
import com.xh.business_module.interfaces.ITaskType;
import com.xh.business_module.synchronous.bean.ChannelCompletionBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.SocketSendCompletionPosBean;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.business_module.synchronous.bean.SynChoiceChartClickBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailAnswerBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailFiledAnswerBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailClickBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailStuBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailWrongBean;
import com.xh.business_module.synchronous.bean.SynRecoveryChoiceDetailBean;
import com.xh.business_module.synchronous.bean.SynRecoveryCompletionDetailBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance, obtained through getInstance, does all the handling. Callers register
 * listeners on it, and doHandleMsg runs once per message. The listener list and the sync bean
 * field are instance state shared by every message handled.
 */
public class MessageHandleForWwzHelper implements SocketMsgDoHandAction {
    private static final String TAG = "MessageHandleForWwzHelper";
    /**
     * Lazily created singleton; it stays null until the first getInstance call.
     */
    private static MessageHandleForWwzHelper messageHandleHelper;
    /**
     * Holds the last SynchronousBean parsed from a start, course-change or student-switch message,
     * and each such message overwrites it.
     */
    private SynchronousBean synchronousBean;
    /**
     * Created on the first addOnMessageHandlerListener call. Until then it is null, and
     * doHandleMsg skips the listener pass.
     */
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;

    /**
     * Private, so getInstance is the only way to obtain the handler.
     */
    private MessageHandleForWwzHelper() {

    }

    /**
     * The whole method is synchronized, so only one thread at a time runs the null check and at
     * most one instance is built. Every later call returns that same object.
     */
    public static synchronized MessageHandleForWwzHelper getInstance() {
        if (messageHandleHelper == null) {
            synchronized (MessageHandleForWwzHelper.class) {
                if (messageHandleHelper == null) {
                    messageHandleHelper = new MessageHandleForWwzHelper();
                }
            }
        }
        return messageHandleHelper;
    }

    /**
     * Null listeners are ignored, and a listener already in the list (compared by equals) is not
     * added twice, so each listener is called at most once per message. Order of addition matters,
     * because the last one added is asked first in doHandleMsg.
     */
    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        HLog.d(TAG, "MessageHandleForWwzHelper addOnMessageHandlerListener: =" + onMessageHandlerListener);
        if (onMessageHandlerListenerList == null) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        if ((onMessageHandlerListener != null) && (!onMessageHandlerListenerList.contains(onMessageHandlerListener))) {
            onMessageHandlerListenerList.add(onMessageHandlerListener);
        }
    }

    /**
     * Removing a listener that was never added, or passing null, does nothing. The list itself is
     * kept even when it becomes empty.
     */
    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        HLog.d(TAG, "MessageHandleForWwzHelper removeOnMessageHandlerListener: ");
        if (onMessageHandlerListenerList != null) {
            if (onMessageHandlerListener != null) {
                onMessageHandlerListenerList.remove(onMessageHandlerListener);
            }
        }
    }

    /**
     * Handles one socket message in two stages: a switch on the type code that parses and forwards
     * the data, then a pass over the listeners. Any branch that returns early on bad data also
     * skips the listener pass. Unknown codes fall to the default branch and still reach the
     * listeners.
     */
    @Override
    public void doHandleMsg(Object obj) {
        // The argument must be a SocketMessage. Any other type throws ClassCastException here, and
        // null throws when getType is called.
        SocketMessage socketMsg = (SocketMessage) obj;

        int msgCode = socketMsg.getType();

        // Codes come from ISocketCode, IChoiceSocketCode and ICompletionSocketCode. Because they
        // share one switch, Java refuses to compile if any two of these constants have the same
        // value.
        switch (msgCode) {
            case ISocketCode.CODE_ATTACH_MATERIAL_UPDATE:     // 教师向学生提示推送素材代码
                SocketSendMaterialBean socketSendMaterialBean = GsonUtil.fromJson(SocketSendMaterialBean.class, socketMsg.getData());

                // This branch and the push-material branch below both need the material entity as
                // well as the bean. When either is missing, this update branch shows an error
                // toast, while the push branch returns silently.
                if (socketSendMaterialBean == null || socketSendMaterialBean.getMaterialInfoEntity() == null) {
                    ToastUtils.showShort("数据错误!");
                    return;
                }

                // Receivers get the parsed bean, not the JSON string.
                ContextMessage.sendMsg("action_attach_material_update", socketSendMaterialBean);
                break;

            case ISocketCode.CODE_CHOICE_SET_CORRECT_ANSWER:            // 老师设置选择题正确答案
                // The data is parsed as a JSON string value rather than used directly.
                // TextUtils.isEmpty then rejects both a null result and an empty id.
                String choiceTaskId = GsonUtil.fromJson(String.class, socketMsg.getData());

                if (TextUtils.isEmpty(choiceTaskId)) {
                    return;
                }

                ContextMessage.sendMsg("action_socket_choice_set_correct_answer", choiceTaskId);
                break;

            case ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY:
                // The field is assigned before the null check, so an unparseable payload leaves
                // synchronousBean null instead of keeping the previous bean.
                synchronousBean = GsonUtil.fromJson(SynchronousBean.class, socketMsg.getData());

                if (synchronousBean == null) {
                    ToastUtils.showShort("数据错误，无法同步！");
                    return;
                } else {
                    HLog.d(TAG, "同步数据: " + socketMsg.getData());
                    ContextMessage.sendMsg("action_code_teacher_start_syn_activity", synchronousBean);
                }

                break;

            case ISocketCode.CODE_COMPLETION_SET_CORRECT_ANSWER:       // 老师设置填空题正确答案
                ChannelCompletionBean channelCompletionBean = GsonUtil.fromJson(ChannelCompletionBean.class, socketMsg.getData());

                // No toast here: an unparseable payload is dropped silently.
                if (channelCompletionBean == null) {
                    return;
                }

                ContextMessage.sendMsg("action_socket_completion_set_correct_answer", channelCompletionBean);
                break;

            case ISocketCode.CODE_ATTACH_MATERIAL:       // 教师向学生推送素材代码
                SocketSendMaterialBean socketSendMaterialBean200 = GsonUtil.fromJson(SocketSendMaterialBean.class, socketMsg.getData());

                if (socketSendMaterialBean200 == null || socketSendMaterialBean200.getMaterialInfoEntity() == null) {
                    return;
                }

                // The material's type is stored as the task's related flag and saved, and the
                // update-remarker event carries the saved row. If no row matches the task id, only
                // the attach-material event below is sent.
                TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(socketSendMaterialBean200.getTaskId());
                if (taskDetail != null) {
                    taskDetail.setIsRelated(socketSendMaterialBean200.getMaterialInfoEntity().getType());
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);

                    ContextMessage.sendMsg("action_socket_update_remarker", taskDetail);
                }

                // Sent whether or not a task row was found.
                ContextMessage.sendMsg("action_socket_attach_material", socketSendMaterialBean200);
                break;

            case ISocketCode.CODE_CANCEL_ATTACH_MATERIAL:         // 老师向学生推送取消推送素材代码
                String taskId = GsonUtil.fromJson(String.class, socketMsg.getData());

                if (TextUtils.isEmpty(taskId)) {
                    return;
                }

                // Mirrors the attach branch: the related flag is reset to 0 and saved before the
                // cancel event. That event carries the task id string rather than the row.
                TaskDetail cancelledTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                if (cancelledTaskDetail != null) {
                    cancelledTaskDetail.setIsRelated(0);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(cancelledTaskDetail);

                    ContextMessage.sendMsg("action_socket_update_remarker", cancelledTaskDetail);
                }

                ContextMessage.sendMsg("action_socket_cancel_attach_material", taskId);
                break;

            case ISocketCode.CODE_TEACHER_STOP_SYN:        //老师结束同步
                HLog.d(TAG, "结束同步界面 ");
                // The dialog tagged RemindSynchronousDialog is removed first; the stop event then
                // forwards the raw data unchanged.
                DialogFragmentManager.getInstance()
                        .removeFragmentDialog("RemindSynchronousDialog");
                ContextMessage.sendMsg("action_socket_teacher_stop_syn", socketMsg.getData());
                break;

            case ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INFO:    //老师选择题切换题目
                SynTransferDataBean synTransferDataBean = GsonUtil.fromJson(SynTransferDataBean.class, socketMsg.getData());

                if (synTransferDataBean == null) {
                    ToastUtils.showShort("数据错误！");
                    return;
                }

                ContextMessage.sendMsg("action_socket_choice_chart_topic_info", synTransferDataBean);
                break;

            case ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX:
                // Uses the same bean type as the previous branch and differs only in the action
                // key, so receivers tell topic info apart from index changes by key alone.
                SynTransferDataBean synTransferDataBean2 = GsonUtil.fromJson(SynTransferDataBean.class, socketMsg.getData());

                if (synTransferDataBean2 == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_socket_choice_chart_topic_index_or_selection_index", synTransferDataBean2);
                break;

            case ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER:       //学生向老师反馈的信息
                SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = GsonUtil.fromJson(SynStuFeedbackToTeaBean.class, socketMsg.getData());

                if (synStuFeedbackToTeaBean == null) {
                    return;
                }

                // The bean is parsed only to extract the student id, which SendHelper records
                // under this same code. Nothing is forwarded through ContextMessage.
                SendHelper.getInstance().addUser(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER, Integer.valueOf(synStuFeedbackToTeaBean.getStuId()));
                break;

            case ISocketCode.CODE_TEACHER_FORCE_HAND_IN:
                ChannelForceHandInBean channelForceHandInBean = GsonUtil.fromJson(ChannelForceHandInBean.class, socketMsg.getData());

                if (channelForceHandInBean == null) {
                    ToastUtils.showShort("数据错误!");
                    return;
                }

                // Unlike the other branches, this one uses an Android ordered broadcast. Receivers
                // run one at a time in priority order, and any of them can abort it. The null
                // permission means receivers need no permission to get it.
                Intent intent201 = new Intent("com_xh_smart_class_stu_local_broadcast_force_hand_in");
                intent201.putExtra("force_hand_in_bean", channelForceHandInBean);
                Utils.getContext().sendOrderedBroadcast(intent201, null);
                break;

            case ISocketCode.CODE_TEA_SPEED_PLAYER:       //老师改变倍速
                HLog.d(TAG, "学生 接收老师倍速改变: " + socketMsg.getData());
                // This and several following branches forward socketMsg.getData() as a raw string,
                // without parsing or checking it here.
                ContextMessage.sendMsg("action_code_tea_speed_player", socketMsg.getData());
                break;

            case ISocketCode.CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_STU:       //老师同步快写给学生
                ContextMessage.sendMsg("action_code_tea_send_syn_quick_write_detail_to_stu", socketMsg.getData());
                break;

            case ISocketCode.CODE_TEA_SEND_MARK_MSG:
                ContextMessage.sendMsg("action_code_tea_send_mark_msg", socketMsg.getData());
                break;

            case ISocketCode.CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU:    //老师发送同步快写信息给单个学生
                ContextMessage.sendMsg("action_code_tea_send_syn_quick_write_detail_to_single_stu", socketMsg.getData());
                break;

            case ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS:
                HLog.d(TAG, "接收老师的快写状态: " + socketMsg.getData());
                ContextMessage.sendMsg("action_changed_quick_write_status", socketMsg.getData());
                break;

            case ISocketCode.CODE_STU_SUBMIT_QUICK_WRITE_ANSWER:
                HLog.d(TAG, "接收学生快写上交: " + socketMsg.getData());
                ContextMessage.sendMsg("action_code_stu_submit_quick_write_answer", socketMsg.getData());

                break;

            case ISocketCode.CODE_SYN_COMPLETION_CHECK_DATA:
                //学生填空提交
                ContextMessage.sendMsg("ACTION_SOCKET_SYN_COMPLETION_CHECK_DATA", socketMsg.getData());
                break;

            case ISocketCode.CODE_COMPLETION_CHECK_CORRECT_ANSWER:     //学生填空提交 - 老师校对
                SocketSendCompletionPosBean socketSendCompletionPosBean = GsonUtil.fromJson(SocketSendCompletionPosBean.class, socketMsg.getData());

                if (socketSendCompletionPosBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_socket_completion_check_correct_answer", socketSendCompletionPosBean);
                break;

            case ISocketCode.CODE_TEACHER_CHANGED_COURSE_START_SYN_ACTIVITY:
                // Works like the start branch above but uses a different action key, and it also
                // assigns the field before the null check.
                synchronousBean = GsonUtil.fromJson(SynchronousBean.class, socketMsg.getData());

                if (synchronousBean == null) {
                    ToastUtils.showShort("数据错误，无法同步！");
                    return;
                }

                HLog.d(TAG, "更换课件 同步数据: " + socketMsg.getData());
                ContextMessage.sendMsg("action_code_changed_course_teacher_start_syn_activity", synchronousBean);

                break;

            case ISocketCode.CODE_TOPIC_SIMPLE_CHANGE_STUDENT_ANSWER:
                //填空题文字同步发过来
                SynchronousBean switchedStudentBean = GsonUtil.fromJson(SynchronousBean.class, socketMsg.getData());

                if (switchedStudentBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                HLog.d(TAG, "同步切换学生数据: " + socketMsg.getData());
                // Here the field is updated only after the null check, so a bad payload keeps the
                // previous bean.
                synchronousBean = switchedStudentBean;

                ContextMessage.sendMsg("action_socket_topic_simple_change_student_answer", switchedStudentBean);
                break;

            case ISocketCode.CODE_SYN_TEACHER_TRANSFER_HAND_WRITING_STROKE:
                //画笔同步
                ChannelStokesBean channelStokesBean = GsonUtil.fromJson(ChannelStokesBean.class, socketMsg.getData());

                if (channelStokesBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_socket_syn_teacher_transfer_hand_writing_stroke", channelStokesBean);

                break;

            case ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE:
                NewUploadStuBean newUploadStuBean = GsonUtil.fromJson(NewUploadStuBean.class, socketMsg.getData());

                // The task id is required because it is the database lookup key; a bean without
                // one is rejected with a toast.
                if (newUploadStuBean == null || TextUtils.isEmpty(newUploadStuBean.getTaskId())) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                String uploadedTaskId = newUploadStuBean.getTaskId();

                // A submission for a task with no local row changes nothing and sends no event.
                TaskDetail queryTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(uploadedTaskId);
                if (queryTaskDetail != null) {
                    int itemType = queryTaskDetail.getItemType();
                    // The branch is chosen by the stored item type: media and document types count
                    // a view, and every other type goes through the completion check.
                    switch (itemType) {
                        // these item types only count as viewed
                        case ITaskType.IMAGE_TYPE:
                        case ITaskType.WHITEBOARD_TYPE:
                        case ITaskType.AUDIO_TYPE:
                        case ITaskType.PPT_TYPE:
                        case ITaskType.XH_VIDEO_TYPE:
                        case ITaskType.DOC_TYPE:
                        case ITaskType.PDF_TYPE:
                        case ITaskType.COMMON_VIDEO_TYPE:
                            // Each message adds one view, so a viewed count of 3 becomes 4.
                            // Repeated messages from the same student each add one.
                            queryTaskDetail.setViewedNum(queryTaskDetail.getViewedNum() + 1);
                            break;

                        default:
                            String studentId = String.valueOf(newUploadStuBean.getStudentId());

                            // The helper receives the task id and the student id and returns the
                            // row to save, which replaces the queried one. The submit event is
                            // sent here, before the row is written after the switch.
                            queryTaskDetail = TaskDetailDaoHelper.getInstance().checkWhetherAddCompleteNum(uploadedTaskId, studentId);
                            ContextMessage.sendMsg("action_socket_student_submit_choice_or_completion_topic_done", uploadedTaskId);
                            break;
                    }

                    // Runs for both branches, so the adapter refresh event always carries the row
                    // just written.
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(queryTaskDetail);
                    ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", queryTaskDetail);
                }

                break;

            case ISocketCode.CODE_STUDENT_IN_SYN_GET_DATA_FROM_TEA:
                SynStuFeedbackToTeaBean synStuFeedbackToTeaBean1 = GsonUtil.fromJson(SynStuFeedbackToTeaBean.class, socketMsg.getData());

                if (synStuFeedbackToTeaBean1 == null) {
                    return;
                }

                // Uses the same bean type as the feedback branch, but here the bean is forwarded
                // rather than registered with SendHelper.
                ContextMessage.sendMsg("action_socket_student_in_syn_get_data_from_tea", synStuFeedbackToTeaBean1);
                break;

            case ISocketCode.CODE_COMPLETION_RECYCLE_VIEW_SCROLL_TO_POSITION:
                SynTransferDataBean scrollTransferBean = GsonUtil.fromJson(SynTransferDataBean.class, socketMsg.getData());

                if (scrollTransferBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_socket_completion_recycle_view_scroll_to_position", scrollTransferBean);

                break;

            case ISocketCode.CODE_SYN_ATTACH_MATERIAL_STATE:
                SynAttachMaterialBean synAttachMaterialBean = GsonUtil.fromJson(SynAttachMaterialBean.class, socketMsg.getData());

                if (synAttachMaterialBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_socket_syn_attach_material_open_or_close", synAttachMaterialBean);
                break;

            case ISocketCode.CODE_SEND_SYN_PLAY_SHOW_EXPLAIN:
                //老师播放讲解
                String data = socketMsg.getData();
                // The data is forwarded raw; the log line is the only other effect.
                HLog.d(TAG, "播放的data: " + data);
                ContextMessage.sendMsg("code_send_syn_play_show_explain", data);
                break;

            case IChoiceSocketCode.CODE_START_CHOICE_DETAIL:
                //选择题开启详情
                HLog.d(TAG, "学生接收老师选择题开启详情");
                // The choice-detail and completion-detail branches below share one pattern. Each
                // logs the data and parses it into the bean for that step. A null result triggers
                // a toast and a return; otherwise the bean is forwarded under its own action key.
                SynCommonDetailBean.SynStartDetailBean choiceStart = GsonUtil.fromJson(SynCommonDetailBean.SynStartDetailBean.class, socketMsg.getData());

                if (choiceStart == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_start_choice_detail", choiceStart);
                break;

            case IChoiceSocketCode.CODE_SELECT_CHOICE_DETAIL:
                //选择题答案推送
                HLog.d(TAG, "学生接收选择题答案：" + socketMsg.getData());
                SynChoiceDetailAnswerBean choiceAnswer = GsonUtil.fromJson(SynChoiceDetailAnswerBean.class, socketMsg.getData());

                if (choiceAnswer == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_select_choice_detail", choiceAnswer);
                break;

            case IChoiceSocketCode.CODE_REMOVE_CHOICE_DETAIL:
                //选择题关闭详情
                HLog.d(TAG, "学生接收老师关闭详情：" + socketMsg.getData());
                // Closing needs no data, so an empty string is sent whatever the payload holds.
                ContextMessage.sendMsg("action_remove_choice_detail", "");
                break;

            case IChoiceSocketCode.CODE_FILED_CHOICE_DETAIL:
                //选择题请求失败推送
                HLog.d(TAG, "学生接收老师消息,老师请求失败：" + socketMsg.getData());
                SynChoiceDetailFiledAnswerBean choiceFailure = GsonUtil.fromJson(SynChoiceDetailFiledAnswerBean.class, socketMsg.getData());

                if (choiceFailure == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_filed_choice_detail", choiceFailure);
                break;

            case IChoiceSocketCode.CODE_CHOICE_RECYCLER_SCROLL_DETAIL:
                //选择题recyclerview滚动推送
                HLog.d(TAG, "学生接收老师消息recyclerview滚动啦：" + socketMsg.getData());
                SynCommonDetailBean.SynScrollBean choiceScrollDate = GsonUtil.fromJson(SynCommonDetailBean.SynScrollBean.class, socketMsg.getData());

                if (choiceScrollDate == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_choice_recycler_detail", choiceScrollDate);
                break;

            case IChoiceSocketCode.CODE_SWITCH_CHOICE_DETAIL:
                //切换选择题答案数据
                HLog.d(TAG, "学生接收老师切换答案数据：" + socketMsg.getData());
                SynCommonDetailBean.SynSwitchBean choiceSwitch = GsonUtil.fromJson(SynCommonDetailBean.SynSwitchBean.class, socketMsg.getData());

                if (choiceSwitch == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_switch_choice_detail", choiceSwitch);
                break;

            case IChoiceSocketCode.CODE_CLICK_CHART__CHOICE_DETAIL:
                //老师点击chart
                HLog.d(TAG, "学生接收老师点击chart:" + socketMsg.getData());
                SynChoiceChartClickBean chartClick = GsonUtil.fromJson(SynChoiceChartClickBean.class, socketMsg.getData());

                if (chartClick == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_click_chart_choice_detail", chartClick);
                break;

            case IChoiceSocketCode.CODE_CHOICE_RECOVERY_DETAIL:
                //恢复选择题观看
                HLog.d(TAG, "学生接收老师恢复选择:" + socketMsg.getData());
                SynRecoveryChoiceDetailBean choiceRecovery = GsonUtil.fromJson(SynRecoveryChoiceDetailBean.class, socketMsg.getData());

                if (choiceRecovery == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_choice_recovery", choiceRecovery);
                break;

            case ICompletionSocketCode.CODE_START_COMPLETION_DETAIL:
                //填空题开启详情
                HLog.d(TAG, "学生接收老师填空题开启详情");
                SynCommonDetailBean.SynStartDetailBean start = GsonUtil.fromJson(SynCommonDetailBean.SynStartDetailBean.class, socketMsg.getData());

                if (start == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_start_completion_detail", start);
                break;

            case ICompletionSocketCode.CODE_STU_COMPLETION_DETAIL:
                //学生选中
                HLog.d(TAG, "学生接收老师getStu数据：" + socketMsg.getData());
                SynCompletionDetailStuBean getStu = GsonUtil.fromJson(SynCompletionDetailStuBean.class, socketMsg.getData());

                if (getStu == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_stu_completion_detail", getStu);
                break;

            case ICompletionSocketCode.CODE_REMOVE_COMPLETION_DETAIL:
                //填空题关闭详情
                HLog.d(TAG, "学生接收老师关闭详情：" + socketMsg.getData());
                ContextMessage.sendMsg("action_remove_completion_detail", "");
                break;

            case ICompletionSocketCode.CODE_CLICK_COMPLETION_DETAIL:
                //学生界面点击事件
                HLog.d(TAG, "学生接收老师点击事件：" + socketMsg.getData());
                SynCompletionDetailClickBean click = GsonUtil.fromJson(SynCompletionDetailClickBean.class, socketMsg.getData());

                if (click == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_click_completion_detail", click);
                break;

            case ICompletionSocketCode.CODE_COMPLETION_SCROLL_DETAIL:
                //学生界面recyclerview滚动推送
                HLog.d(TAG, "学生接收老师滚动发过来的所有数据:" + socketMsg.getData());
                SynCommonDetailBean.SynScrollBean move = GsonUtil.fromJson(SynCommonDetailBean.SynScrollBean.class, socketMsg.getData());

                if (move == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_completion_scroll_detail", move);
                break;

            case ICompletionSocketCode.CODE_WRONG_COMPLETION_DETAIL:
                //错误答案数据
                HLog.d(TAG, "学生接收老师错误答案数据：" + socketMsg.getData());
                SynCompletionDetailWrongBean wrong = GsonUtil.fromJson(SynCompletionDetailWrongBean.class, socketMsg.getData());

                if (wrong == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_wrong_completion_detail", wrong);
                break;

            case ICompletionSocketCode.CODE_SWITCH_COMPLETION_DETAIL:
                //切换答案数据
                HLog.d(TAG, "学生接收老师切换答案数据：" + socketMsg.getData());
                SynCommonDetailBean.SynSwitchBean switchBean = GsonUtil.fromJson(SynCommonDetailBean.SynSwitchBean.class, socketMsg.getData());

                if (switchBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_switch_completion_detail", switchBean);
                break;

            case ICompletionSocketCode.CODE_RECOVER_COMPLETION_DETAIL:
                //恢复填空观看
                HLog.d(TAG, "学生接收老师恢复发过来的所有数据:" + socketMsg.getData());
                SynRecoveryCompletionDetailBean recovery = GsonUtil.fromJson(SynRecoveryCompletionDetailBean.class, socketMsg.getData());

                if (recovery == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                ContextMessage.sendMsg("action_recover_completion_detail", recovery);
                break;

            case ISocketCode.CODE_SEND_MSG_TO_STU_EXIT_CURRENT_CLASS:
                String postMessage = GsonUtil.fromJson(String.class, socketMsg.getData());

                // Same test as TextUtils.isEmpty: null or zero length is rejected. That return
                // also skips the school-out step below.
                if (postMessage == null || postMessage.length() == 0) {
                    ToastUtils.showShort("socket数据错误!");
                    return;
                }

                ContextMessage.sendMsg("code_send_msg_to_stu_exit_current_class", postMessage);
                // falls through

            case ISocketCode.CODE_SCHOOL_OUT_2_IN_STEP1:
                // Reached directly for its own code and also after an exit-class message. An
                // exit-class message therefore sends both events, exit first.
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_STEP1");
                // Steps 1 and 3 and the fail events carry null; only out-to-in step 2 forwards the
                // raw data.
                ContextMessage.sendMsg("school_out_2_in_step1", null);
                break;

            case ISocketCode.CODE_SCHOOL_OUT_2_IN_STEP2:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_STEP2");
                ContextMessage.sendMsg("school_out_2_in_step2", socketMsg.getData());
                break;

            case ISocketCode.CODE_SCHOOL_OUT_2_IN_STEP3:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_STEP3");
                ContextMessage.sendMsg("school_out_2_in_step3", null);
                break;

            case ISocketCode.CODE_SCHOOL_OUT_2_IN_FAIL:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_FAIL");
                ContextMessage.sendMsg("school_out_2_in_fail", null);
                break;

            case ISocketCode.CODE_SCHOOL_IN_2_OUT_STEP1:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_STEP1");
                ContextMessage.sendMsg("school_in_2_out_step1", null);
                break;

            case ISocketCode.CODE_SCHOOL_IN_2_OUT_STEP2:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_STEP2");
                ContextMessage.sendMsg("school_in_2_out_step2", null);
                break;

            case ISocketCode.CODE_SCHOOL_IN_2_OUT_STEP3:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_STEP3");
                ContextMessage.sendMsg("school_in_2_out_step3", null);
                break;

            case ISocketCode.CODE_SCHOOL_IN_2_OUT_FAIL:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_FAIL");
                ContextMessage.sendMsg("school_in_2_out_fail", null);
                break;

            // The red-green light codes forward the raw data unchanged, each under its own action
            // key.
            case ISocketCode.CODE_STU_RED_GREEN_LIGHT_STATUS:
                ContextMessage.sendMsg("action_stu_red_green_light_status", socketMsg.getData());
                break;
            case ISocketCode.CODE_TEA_RED_GREEN_LIGHT_STATUS:
                ContextMessage.sendMsg("action_tea_red_green_light_status", socketMsg.getData());
                break;
            case ISocketCode.CODE_STU_RED_GREEN_LIGHT_TIME:
                ContextMessage.sendMsg("action_stu_red_green_light_time", socketMsg.getData());
                break;
            // Unhandled codes do nothing here but still go on to the listener pass.
            default:
                break;
        }

        if (onMessageHandlerListenerList != null) {
            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without changing which listeners this pass visits.
            List<OnMessageHandlerListener> onMessageHandlerListenerListTemp = new ArrayList<>(onMessageHandlerListenerList);
            // The index starts at the end, so the most recently added listener is asked first.
            // With listeners A, B and C added in that order, C is called, then B, then A.
            for (int i = onMessageHandlerListenerList.size() - 1; i >= 0; i--) {
                // A true return means the message is claimed, and older listeners are not called.
                // A false return passes it on.
                if (onMessageHandlerListenerListTemp.get(i).onMessageHandler(socketMsg)) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the same constant string on every call.
     */
    @Override
    public String getCreateTag() {
        return "wangwz_tag";
    }

    /**
     * Callback for every socket message that gets through the switch without an early return.
     * Returning true stops delivery to listeners added earlier.
     */
    public interface OnMessageHandlerListener {
        /**
         * Receives the original SocketMessage, not the parsed bean.
         */
        boolean onMessageHandler(SocketMessage socketMessage);
    }
}
