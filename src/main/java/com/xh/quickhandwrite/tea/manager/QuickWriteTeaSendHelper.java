/*
 * Builds teacher-to-student socket messages for quick write and hands them to StartServiceHelper,
 * which delivers them to one student, one desktop or everyone. Most carry a QuickStatustMsgBean
 * whose quickStatus code marks the event: 0 start, 1 close, 2 pause, 3 resume, 4 submit progress,
 * 5 background change. In small classes, start and recover go out per desktop from
 * QuickWriteTask's desktop-to-bean map, skipping the entry flagged as parent; otherwise one
 * broadcast is sent. The static isSendWidthAndHeight flag, also read by the message router,
 * decides whether the teacher's screen width and real height are attached.
 */
package com.xh.quickhandwrite.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.quickhandwrite.common.QuickStatustMsgBean;
import com.xh.quickhandwrite.common.QuickWriteMarkStatus;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.quickhandwrite.tea.model.task.QuickWriteTask;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.util.Map;
import java.util.Set;

public class QuickWriteTeaSendHelper {
    static String TAG = "QuickWriteTeaSendHelper";

    /**
     * 是否发送宽和高信息
     */
    public static boolean isSendWidthAndHeight;


    /**
     * 恢复学生端快速书写页面
     *
     * @param quickWriteDetail
     */
    static void sendStuDetailToSingleStu(QuickWriteDetail quickWriteDetail, String stuId) {
        // Without a target id nothing is sent; otherwise the id string is passed unchanged to the
        // teacher-to-more-students send.
        if (TextUtils.isEmpty(stuId)) {
            return;
        }
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByWwz();
        socketMessage.setDataBean(quickWriteDetail);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, stuId);
    }

    /**
     * 恢复学生端快速书写页面
     *
     * @param quickWriteDetail
     */
    public static void sendStuDetailToAllStu(QuickWriteDetail quickWriteDetail) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByWwz();
        socketMessage.setDataBean(quickWriteDetail);
        // Same single-student detail type as sendStuDetailToSingleStu but broadcast to everyone;
        // sendStuDetailToAll below differs only by using the to-all detail type.
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 恢复所有学生端
     * 快速书写页面
     *
     * @param quickWriteDetail
     */
    static void sendStuDetailToAll(QuickWriteDetail quickWriteDetail) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByWwz();
        socketMessage.setDataBean(quickWriteDetail);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_STU);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 发送所有学生端，标记成绩
     *
     * @param isMark
     */
    static void sendMarkToAll(boolean isMark, long quickWriteStuId) {
        // The mark flag is broadcast to all students together with the id of the student it
        // applies to.
        QuickWriteMarkStatus quickWriteMarkStatus = new QuickWriteMarkStatus();
        quickWriteMarkStatus.setStuId(quickWriteStuId);
        quickWriteMarkStatus.setMark(isMark);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByWwz();
        socketMessage.setDataBean(quickWriteMarkStatus);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_MARK_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 快写 小挂件恢复快写
     *
     * @param quickStatustMsgBean
     * @param stuIds
     */
    static void sendStuRecover(QuickStatustMsgBean quickStatustMsgBean, String stuIds) {
        // One SocketMessage and the caller's bean are reused for every listed student, so values
        // set for one student stay on them for the next unless overwritten.
        SocketMessage socketMessage = new SocketMessage();
        if (TextUtils.isEmpty(stuIds)) {
            return;
        }
        try {
            // A comma means a list: "12,34" is split and sent to 12, then to 34; a string without
            // a comma is treated as a single id.
            if (stuIds.contains(",")) {
                String[] split = stuIds.split(",");
                for (String s : split) {
                    int stuId = Integer.parseInt(s);
                    sendSingleMsg(quickStatustMsgBean, stuId, socketMessage);
                }
            } else {
                int stuId = Integer.parseInt(stuIds);
                sendSingleMsg(quickStatustMsgBean, stuId, socketMessage);
            }

        } catch (Exception e) {
            // A non-numeric piece throws NumberFormatException, which ends the loop: students
            // before it were already sent to, later ones get nothing.
            e.printStackTrace();
        }
    }

    private static void sendSingleMsg(QuickStatustMsgBean quickStatustMsgBean, int stuId, SocketMessage socketMessage) {
        Map<String, QuickWriteBean> quickWriteId = QuickWriteTask.getDesktopId_quickwriteIds();
        // The student's desktop id selects the quick-write bean; when one is found, its id becomes
        // the message's quick-write id and the first bean flagged as parent-desktop supplies the
        // parent id.
        if (quickWriteId.get(DivisionClassManager.getInstance().getDesktopIdByStuId(stuId)) != null) {
            quickStatustMsgBean.setQuickWriteId(quickWriteId.get(DivisionClassManager.getInstance().getDesktopIdByStuId(stuId)).getId());
            Map<String, QuickWriteBean> desktopId_quickwriteIds = QuickWriteTask.getDesktopId_quickwriteIds();
            Set<String> keySet = desktopId_quickwriteIds.keySet();
            // If more than one bean is flagged as parent, map iteration order decides which is
            // used, since the loop stops at the first.
            for (String s : keySet) {
                QuickWriteBean quickWriteBeans = desktopId_quickwriteIds.get(s);
                if (quickWriteBeans != null && quickWriteBeans.isIdParentDesktopId()) {
                    quickStatustMsgBean.setParentQuickWriteId(quickWriteBeans.getId());
                    break;
                }
            }
        } else {
            HLog.d(TAG, "QuickWriteTeaSendHelper model 里面快写id是空的，快写id" +
                    quickStatustMsgBean.getQuickWriteId() + "isSmallClass : " + DivisionClassManager.getInstance().isSmallClass());
            // With no bean for that desktop, the bean's existing quick-write id is kept and reused
            // as the parent id.
            quickStatustMsgBean.setParentQuickWriteId(quickStatustMsgBean.getQuickWriteId());
        }

        // Screen size is attached only when the static flag is on; otherwise the bean keeps
        // whatever size values it already held.
        if (isSendWidthAndHeight) {
            quickStatustMsgBean.setTeaWidth(XHScreenUtil.getScreenWidth());
            quickStatustMsgBean.setTeaHeight(SimpleCommonUtils.getRealHeight());
        }

        socketMessage.setDataBean(quickStatustMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "sendStuRecover快写： " + socketMessage);
        // Delivered to this single student id only.
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    public static void sendAllRecover(QuickStatustMsgBean quickStatustMsgBean, String quickWriteId) {
        SocketMessage socketMessage = new SocketMessage();
        // In small classes each desktop gets the id of its own bean from the map and is sent to by
        // its desktop key; screen size is attached only on the broadcast path below.
        if (DivisionClassManager.getInstance().isSmallClass()) {
            Map<String, QuickWriteBean> desktopId_quickwriteIds = QuickWriteTask.getDesktopId_quickwriteIds();
            Set<String> keys = desktopId_quickwriteIds.keySet();
            for (String key : keys) {
                QuickWriteBean quickWriteBeans = desktopId_quickwriteIds.get(key);
                // The parent-flagged entry is skipped, so a map of three desktops with one parent
                // produces two messages.
                if (quickWriteBeans.isIdParentDesktopId()) {
                    continue;
                }
                HLog.d(TAG, "发送学生开启快写， 对应桌面的对应的快写id " + "Key = " + key + ", Value = " + quickWriteBeans);
                quickStatustMsgBean.setQuickWriteId(quickWriteBeans.getId());
                // The same SocketMessage and bean are refilled for each desktop before its send.
                socketMessage.setDataBean(quickStatustMsgBean);
                socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
                socketMessage.setMessageCreateByWwz();
                StartServiceHelper.getInstance().sendMsgToOneDeskTop(socketMessage, key);
            }
        } else {
            // Outside small classes the given id is set and one message is broadcast to all
            // students.
            quickStatustMsgBean.setQuickWriteId(quickWriteId);
            if (isSendWidthAndHeight) {
                quickStatustMsgBean.setTeaWidth(XHScreenUtil.getScreenWidth());
                quickStatustMsgBean.setTeaHeight(SimpleCommonUtils.getRealHeight());
            }
            socketMessage.setDataBean(quickStatustMsgBean);
            socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
            socketMessage.setMessageCreateByWwz();
            HLog.d(TAG, "开启快写： " + socketMessage);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }

    }


    /**
     * 发送学生端关闭快写
     *
     * @param quickWriteId 快写id
     */
    static void sendCloseQuickWrite(String quickWriteId) {
        QuickStatustMsgBean quickStatustMsgBean = new QuickStatustMsgBean();
        // Status 1 is the only field set on the bean before the broadcast to all.
        quickStatustMsgBean.setQuickStatus(1);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickStatustMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "关闭快写： " + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 发送学生端开启快写
     *
     * @param quickWriteId
     * @param currentTimeMillis
     */
    static void sendStartQuickWrite(String quickWriteId, long startTimeMillis, long currentTimeMillis, boolean isTransparent) {
        QuickStatustMsgBean quickStatustMsgBean = new QuickStatustMsgBean();
        HLog.d(TAG, "开启快写： ");

        // The small-class loop reuses one bean but builds a fresh SocketMessage per desktop; each
        // desktop's own bean id is the quick-write id and the given id becomes the parent.
        if (DivisionClassManager.getInstance().isSmallClass()) {
            Map<String, QuickWriteBean> desktopId_quickwriteIds = QuickWriteTask.getDesktopId_quickwriteIds();
            Set<String> keys = desktopId_quickwriteIds.keySet();
            for (String key : keys) {
                QuickWriteBean quickWriteBeans = desktopId_quickwriteIds.get(key);
                // The parent-flagged entry is skipped here too, as in sendAllRecover.
                if (quickWriteBeans.isIdParentDesktopId()) {
                    continue;
                }

                HLog.d(TAG, "发送学生开启快写， 对应桌面的对应的快写id " + "Key = " + key + ", Value = " + quickWriteBeans);
                quickStatustMsgBean.setQuickWriteId(quickWriteBeans.getId());
                quickStatustMsgBean.setParentQuickWriteId(quickWriteId);
                quickStatustMsgBean.setQuickStatus(0);
                // Each desktop's message carries the caller's start and current times unchanged.
                quickStatustMsgBean.setStartTime(startTimeMillis);
                quickStatustMsgBean.setCurrentTime(currentTimeMillis);

                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setDataBean(quickStatustMsgBean);
                socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
                socketMessage.setMessageCreateByWwz();
                StartServiceHelper.getInstance().sendMsgToOneDeskTop(socketMessage, key);
            }
        } else {
            // Outside small classes one id fills both quick-write and parent id, and only this
            // path carries the transparency flag and, when enabled, the teacher's screen size.
            quickStatustMsgBean.setParentQuickWriteId(quickWriteId);
            quickStatustMsgBean.setQuickWriteId(quickWriteId);
            quickStatustMsgBean.setQuickStatus(0);
            quickStatustMsgBean.setStartTime(startTimeMillis);
            quickStatustMsgBean.setCurrentTime(currentTimeMillis);
            quickStatustMsgBean.setTransparent(isTransparent);

            if (isSendWidthAndHeight) {
                quickStatustMsgBean.setTeaWidth(XHScreenUtil.getScreenWidth());
                quickStatustMsgBean.setTeaHeight(SimpleCommonUtils.getRealHeight());
            }

            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setDataBean(quickStatustMsgBean);
            socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
            socketMessage.setMessageCreateByWwz();
            HLog.d(TAG, "开启快写： " + socketMessage);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * 向所有的桌面发送暂停/恢复快写的信息
     *
     * @param isPause
     * @param startTimeMillis
     * @param currentTimeMillis
     */
    static void sendPauseOrResumeToStu(String quickWriteId, boolean isPause,
                                       long startTimeMillis, long currentTimeMillis) {
        QuickStatustMsgBean quickStatustMsgBean = new QuickStatustMsgBean();
        // Pause maps to status 2 and resume to 3; the caller's start and current times ride along
        // and the message goes to all students.
        quickStatustMsgBean.setQuickStatus(isPause ? 2 : 3);
        quickStatustMsgBean.setStartTime(startTimeMillis);
        quickStatustMsgBean.setCurrentTime(currentTimeMillis);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickStatustMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "sendPauseOrResumeToStu 快写： " + socketMessage);

        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

    }

    /**
     * 发送班级提交总人数和班级提交人数
     *
     * @param quickWriteId
     * @param totalClassNum
     * @param submintNum
     */
    static void sendSubmitProgress(String deskTopId, String quickWriteId, int totalClassNum, int submintNum) {
        QuickStatustMsgBean quickStatustMsgBean = new QuickStatustMsgBean();
        quickStatustMsgBean.setTotalClassNum(totalClassNum);
        quickStatustMsgBean.setTotalSubmitNum(submintNum);
        // Status 4 carries the class total and the submitted count, for example 30 and 12, and
        // goes only to the given desktop rather than to everyone.
        quickStatustMsgBean.setQuickStatus(4);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickStatustMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "快写提交进度： " + socketMessage);

        StartServiceHelper.getInstance().sendMsgToOneDeskTop(socketMessage,deskTopId);
    }

    /**
     * 发送学生端显示是否背景透明
     *
     * @param isTransparent
     * @param quickWriteId
     */
    public static void sendChangedBg(boolean isTransparent, String quickWriteId) {
        QuickStatustMsgBean quickStatustMsgBean = new QuickStatustMsgBean();
        quickStatustMsgBean.setTransparent(isTransparent);
        // Status 5 carries only the transparency flag and is broadcast to all students.
        quickStatustMsgBean.setQuickStatus(5);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickStatustMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_CHANGED_QUICK_WRITE_STATUS);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "快写背景改变： " + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


}
