/*
 * Builds SynTransferDataBean payloads for teacher-side synchronization and sends them to all
 * students through StartServiceHelper. Each sending method fills a bean with a code that tells the
 * payload kind: 2 for a list position, 3 for topic data, 4 for a topic switch and 5 for a
 * selection index. It then writes the bean as JSON into the shared SocketMessage with the WANGWZ
 * source tag and a message type, and calls sendMsgTeacherToAll. Because SocketMessage.getInstance
 * returns one shared object, every send reuses it. Fields these methods do not set, such as
 * classRoomId, carry over from earlier uses.
 */
package com.xh.business_module.synchronous.manager;

import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;

import java.util.List;

/**
 * function 同步，传数据
 */
public class SynchronousDataHelper {

    private static SynchronousDataHelper instance;

    /**
     * Lazily creates the single helper; the method lock plus the inner check ensure only one
     * instance.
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
     * describe 老师端同步列表位置给学生
     */
    public void teaSendRecycleViewSynData(int type, int position, String moduleCode, int messageType) {

        // type is stored as index, position as offset, and moduleCode as taskId. Unlike the other
        // senders, the caller chooses the message type.
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        synTransferDataBean.setCode(2);
        synTransferDataBean.setIndex(type);
        synTransferDataBean.setOffset(position);
        synTransferDataBean.setTaskId(moduleCode);

        // The chain overwrites data, type and createTag on the shared SocketMessage; classRoomId
        // and forward keep their last values.
        SocketMessage synDataMessage = SocketMessage.getInstance()
                .setDataBean(synTransferDataBean)
                .setMessageType(messageType)
                .setMessageCreateByWwz();

        StartServiceHelper.getInstance().sendMsgTeacherToAll(synDataMessage);

    }

    /**
     * describe 老师端左右滑动，构建翻页数据（未发送）
     */
    public void teaSendViewPagerSynData(int type) {
        // Only code 1 and the index are set, and the bean is dropped when the method returns.
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        synTransferDataBean.setCode(1);
        synTransferDataBean.setIndex(type);

    }

    /**
     * describe 同步题目数据给学生
     */
    public void teaSendChoiceTopicNum(int num, List<SelectionEntity> choiceTopicList, String moduleCode) {

        // The index is fixed at 1 here; num travels as topicNum and the list as choiceEntityList.
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        synTransferDataBean.setCode(3);
        synTransferDataBean.setTopicNum(num);
        synTransferDataBean.setIndex(1);
        synTransferDataBean.setChoiceEntityList(choiceTopicList);
        synTransferDataBean.setTaskId(moduleCode);

        SocketMessage synDataMessage = SocketMessage.getInstance()
                .setDataBean(synTransferDataBean)
                .setMessageType(ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INFO)
                .setMessageCreateByWwz();

        StartServiceHelper.getInstance().sendMsgTeacherToAll(synDataMessage);
    }

    /**
     * 老师开始讲解在同步中切换题目
     *
     * @param choiceType 题目索引
     * @param list       数据
     */
    public void teaSendChoiceTopicIndex(int choiceType, List<SelectionEntity> list, String taskId) {

        // Code 4 carries the chosen topic index together with the full topic list.
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        synTransferDataBean.setCode(4);
        synTransferDataBean.setIndex(choiceType);
        synTransferDataBean.setChoiceEntityList(list);
        synTransferDataBean.setTaskId(taskId);

        SocketMessage synDataMessage = SocketMessage.getInstance()
                .setDataBean(synTransferDataBean)
                .setMessageType(ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX)
                .setMessageCreateByWwz();

        StartServiceHelper.getInstance().sendMsgTeacherToAll(synDataMessage);
    }

    /**
     * Sends code 5 with the selected choice index and the student names. It shares its message
     * type with teaSendChoiceTopicIndex, so only the bean's code (4 or 5) separates the two
     * payloads.
     */
    public void teaSendChoiceSelectedIndex(int index, List<String> stuNameList, String taskId) {

        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        synTransferDataBean.setCode(5);
        synTransferDataBean.setChoiceChartSelectionIndex(index);
        synTransferDataBean.setStuNameList(stuNameList);
        synTransferDataBean.setTaskId(taskId);

        SocketMessage synDataMessage = SocketMessage.getInstance()
                .setDataBean(synTransferDataBean)
                .setMessageType(ISocketCode.CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX)
                .setMessageCreateByWwz();

        StartServiceHelper.getInstance().sendMsgTeacherToAll(synDataMessage);
    }

}
