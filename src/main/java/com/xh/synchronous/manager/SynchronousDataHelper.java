/*
 * Builds teacher-side synchronization messages and hands them to StartServiceHelper for delivery
 * to students. RecyclerView and choice-chart data go in a SynTransferDataBean whose code field
 * marks the kind of update. Choice-detail and completion-detail events carry their own beans under
 * codes from IChoiceSocketCode or ICompletionSocketCode. Messages are built either through the
 * chained SocketMessage.getInstance() form or with a new SocketMessage. Every method that sends
 * broadcasts with sendMsgTeacherToAll, except completion recovery, which goes to one student.
 */
package com.xh.synchronous.manager;

import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.socketmsg.IChoiceSocketCode;
import com.xh.business_module.socketmsg.ICompletionSocketCode;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynChoiceChartClickBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailAnswerBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailFiledAnswerBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailClickBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailStuBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailWrongBean;
import com.xh.business_module.synchronous.bean.SynRecoveryChoiceDetailBean;
import com.xh.business_module.synchronous.bean.SynRecoveryCompletionDetailBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

public class SynchronousDataHelper {
    private static SynchronousDataHelper instance;

    /**
     * The instance is created on the first call; later calls return the same object.
     */
    public static synchronized SynchronousDataHelper getInstance() {
        if (instance == null) {
            synchronized (SynchronousDataHelper.class) {
                if (instance == null) {
                    instance = new SynchronousDataHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 老师发送RecycleView同步数据
     */
    public void teaSendRecycleViewSynData(int index, int offset, String taskId, int socketCode) {
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        // Code 2 marks a list scroll position: the index plus the pixel offset within it.
        synTransferDataBean.setCode(2);
        synTransferDataBean.setIndex(index);
        synTransferDataBean.setOffset(offset);
        synTransferDataBean.setTaskId(taskId);
        // The message type comes from the caller, so the same scroll payload can be sent under
        // different socket codes.
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(synTransferDataBean).setMessageType(socketCode).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师发送ViewPager同步数据
     */
    public void teaSendViewPagerSynData(int index) {
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        synTransferDataBean.setCode(1);
        synTransferDataBean.setIndex(index);
    }

    /**
     * 发送选择题的题目数量
     */
    public void teaSendChoiceTopicNum(int topicNum, List<SelectionEntity> choiceEntityList, String taskId) {
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        // Code 3 carries the question count and the selection list. The index is always 1 here,
        // whatever the caller passes in topicNum.
        synTransferDataBean.setCode(3);
        synTransferDataBean.setTopicNum(topicNum);
        synTransferDataBean.setIndex(1);
        synTransferDataBean.setChoiceEntityList(choiceEntityList);
        synTransferDataBean.setTaskId(taskId);
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(synTransferDataBean).setMessageType(ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INFO).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 发送选择题当前题目的位置
     */
    public void teaSendChoiceTopicIndex(int index, List<SelectionEntity> choiceEntityList, String taskId) {
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        // Code 4 shares its message type with the selected-option message below, so receivers tell
        // the two apart by bean code, 4 versus 5.
        synTransferDataBean.setCode(4);
        synTransferDataBean.setIndex(index);
        synTransferDataBean.setChoiceEntityList(choiceEntityList);
        synTransferDataBean.setTaskId(taskId);
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(synTransferDataBean).setMessageType(ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 当前的学生列表中，老师选择的选项
     */
    public void teaSendChoiceSelectedIndex(int index, List<String> stuNameList, String taskId) {
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        // Code 5 puts the selected option in choiceChartSelectionIndex rather than index, together
        // with the names of the students who chose it.
        synTransferDataBean.setCode(5);
        synTransferDataBean.setChoiceChartSelectionIndex(index);
        synTransferDataBean.setStuNameList(stuNameList);
        synTransferDataBean.setTaskId(taskId);
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(synTransferDataBean).setMessageType(ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 选择题练习
     */
    public void teaSendChoiceDetail(SynChoiceDetailAnswerBean answerBean) {
        // Sends the answer bean as it is, under the choice-detail type, to all students.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(answerBean);
        socketMessage.setType(IChoiceSocketCode.CODE_SELECT_CHOICE_DETAIL);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师选择 选择题单个 收题
     */
    public void sendStartSynChoiceDetail(SynCommonDetailBean.SynStartDetailBean startBean) {
        SocketMessage socketMessage = new SocketMessage();
        // Uses setMessageType where most of the other new-SocketMessage methods use setType; the
        // bean marks the start of collection for a single choice question.
        socketMessage.setMessageType(IChoiceSocketCode.CODE_START_CHOICE_DETAIL);
        socketMessage.setDataBean(startBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

    }
    /**
     * 移除老师端收集的该试题的所有学生答题信息
     */
    public void teaSendChoiceDetailRemove() {
        SocketMessage socketMessage = new SocketMessage();
        // No data bean is attached, so the message type alone signals the removal.
        socketMessage.setType(IChoiceSocketCode.CODE_REMOVE_CHOICE_DETAIL);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 学生一道选择题（学生多选）选了几个选项
     */
    public void teaSendChoiceDetailFiled(SynChoiceDetailFiledAnswerBean synChoiceDetailFiledAnswerBean) {
        SocketMessage socketMessage = new SocketMessage();
        // The bean carries how many options a student chose on a multiple-answer question.
        socketMessage.setType(IChoiceSocketCode.CODE_FILED_CHOICE_DETAIL);
        socketMessage.setDataBean(synChoiceDetailFiledAnswerBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 图表点击
     */
    public void teaSendChartClick(SynChoiceChartClickBean synChoiceChartClickBean) {
        SocketMessage socketMessage = new SocketMessage();
        // Mirrors the teacher's chart click to all students, so their chart views follow the
        // teacher's selection.
        socketMessage.setType(IChoiceSocketCode.CODE_CLICK_CHART__CHOICE_DETAIL);
        socketMessage.setDataBean(synChoiceChartClickBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师点击选择 恢复做题
     */
    public void teaSendChoiceRecovery(SynRecoveryChoiceDetailBean startBean) {
        SocketMessage socketMessage = new SocketMessage();
        // Broadcasts the recovery bean, so every student receives the instruction to resume the
        // choice question.
        socketMessage.setType(IChoiceSocketCode.CODE_CHOICE_RECOVERY_DETAIL);
        socketMessage.setDataBean(startBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 老师选择 填空题单个 收题
     */
    public void sendStartSynCompletionDetail(SynCommonDetailBean.SynStartDetailBean startBean) {
        SocketMessage socketMessage = new SocketMessage();
        // The completion counterpart of sendStartSynChoiceDetail, built the same way but with the
        // completion start code.
        socketMessage.setMessageType(ICompletionSocketCode.CODE_START_COMPLETION_DETAIL);
        socketMessage.setDataBean(startBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 移除老师端收集的该试题的所有学生答题信息
     */
    public void teaSendCompletionDetailRemove() {
        SocketMessage socketMessage = new SocketMessage();
        // As with the choice removal, only the type is sent, with no payload.
        socketMessage.setType(ICompletionSocketCode.CODE_REMOVE_COMPLETION_DETAIL);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 学生展示答题情况
     */
    public void teaSendCompletionDetailStu(SynCompletionDetailStuBean synCompletionDetailStuBean) {
        SocketMessage socketMessage = new SocketMessage();
        // Sends the bean with one student's completion answers to the whole class.
        socketMessage.setType(ICompletionSocketCode.CODE_STU_COMPLETION_DETAIL);
        socketMessage.setDataBean(synCompletionDetailStuBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 学生答错的情况
     */
    public void teaSendCompletionDetailWrong(SynCompletionDetailWrongBean synCompletionDetailWrongBean) {
        SocketMessage socketMessage = new SocketMessage();
        // Sends the bean describing wrong completion answers to the whole class.
        socketMessage.setType(ICompletionSocketCode.CODE_WRONG_COMPLETION_DETAIL);
        socketMessage.setDataBean(synCompletionDetailWrongBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师点击学生，同步收题情况
     */
    public void teaSendCompletionDetailClick(SynCompletionDetailClickBean synCompletionDetailClickBean) {
        SocketMessage socketMessage = new SocketMessage();
        // Sends the student the teacher clicked, so receivers show the same student's collected
        // answers.
        socketMessage.setType(ICompletionSocketCode.CODE_CLICK_COMPLETION_DETAIL);
        socketMessage.setDataBean(synCompletionDetailClickBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 老师选择 开启编辑
     */
    public void teaSendDetailSwitch(SynCommonDetailBean.SynSwitchBean startBean, int socketCode) {
        SocketMessage socketMessage = new SocketMessage();
        // The code comes from the caller, so one switch payload can go out under whichever socket
        // code the caller picks.
        socketMessage.setType(socketCode);
        socketMessage.setDataBean(startBean);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 老师发送RecycleView或ScrollView同步数据
     */
    public void teaSendDetailRecycleViewOrScrollView(SynCommonDetailBean.SynScrollBean synScrollBean, int socketCode) {
        // The same chained form as the RecyclerView method, but the payload is a SynScrollBean and
        // the code comes from the caller.
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(synScrollBean).setMessageType(socketCode).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师选择 填空题单个 恢复做题
     */
    public void teaSendCompletionDetailRecovery(SynRecoveryCompletionDetailBean startBean, int stuId) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setType(ICompletionSocketCode.CODE_RECOVER_COMPLETION_DETAIL);
        socketMessage.setDataBean(startBean);
        socketMessage.setMessageCreateByWwz();
        // Goes only to the student with stuId, through sendSocketMsgTeacherToStudent; the other
        // methods that send use sendMsgTeacherToAll.
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }
}
