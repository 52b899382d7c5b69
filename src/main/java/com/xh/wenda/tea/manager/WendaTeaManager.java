/*
 * Keeps one process-wide record of the teacher's current Q&A: task id, ask-answer id, local status
 * and start time. Sending and switching are separate steps: sendStartAskAnswer and
 * sendCloseAskAnswer only emit the 800 message, while realStartAsnAnswer, realClose and the
 * preview methods change the local status and report it to AskAnswerStatusHelper. Both paths build
 * their bean with statusBean from the fields as they stand at that moment.
 */
package com.xh.wenda.tea.manager;

import com.xh.common.log.HLog;
import com.xh.wenda.common.bean.TeaAskAnswerStatus;
import com.xh.wenda.tea.model.TeaWendaModel;

import java.util.List;

/**
 * 老师问答管理类: the state of the teacher's questions and answers (preview, started, closed), the
 * 800 messages that open and close it on the students, and its listeners.
 */
public class WendaTeaManager {

    private static final String TAG = "WendaTeaManager";

    private String mTaskId;
    private String mAskAnswerId = "";
    private int mAskAnswerStatus = TeaAskAnswerStatus.STATUS_REAL_CLOSE;
    private long mStartTime;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe without locks.
     */
    private static class WendaTeaManagerHolder {
        private static final WendaTeaManager INSTANCE = new WendaTeaManager();
    }

    public static WendaTeaManager getInstance() {
        return WendaTeaManagerHolder.INSTANCE;
    }

    private WendaTeaManager() {
    }

    public void init(String taskId) {
        mTaskId = taskId;
        WendaTeaIMManager.getInstance().init();
    }

    public String getAskAnswerId() {
        return mAskAnswerId;
    }

    /**
     * 显示问答列表(预览)
     */
    public void showWenDaDialog() {
        // A running Q&A keeps STATUS_REAL_START, so opening the list does not downgrade the
        // status; the list is shown in either case.
        if (mAskAnswerStatus != TeaAskAnswerStatus.STATUS_REAL_START) {
            changeStatus(TeaAskAnswerStatus.STATUS_PREVIEW);
        }
        TeaWendaListLayoutManager.getInstance().showTeaWendaListLayout(mTaskId);
    }

    /**
     * 关闭预览
     */
    public void previewClose() {
        changeStatus(TeaAskAnswerStatus.STATUS_PRE_CLOSE);
    }

    /**
     * 通知学生开始问答
     */
    public void sendStartAskAnswer(String askAnswerId) {
        // The id and start time are stored first because statusBean reads them; the local status
        // does not change until realStartAsnAnswer is called.
        mAskAnswerId = askAnswerId;
        mStartTime = System.currentTimeMillis();
        WendaTeaSendHelper.sendAskAnswerStatus(statusBean(TeaAskAnswerStatus.STATUS_REAL_START));
    }

    public void realStartAsnAnswer() {
        changeStatus(TeaAskAnswerStatus.STATUS_REAL_START);
    }

    /**
     * 通知学生结束问答
     */
    public void sendCloseAskAnswer() {
        WendaTeaSendHelper.sendAskAnswerStatus(statusBean(TeaAskAnswerStatus.STATUS_REAL_CLOSE));
    }

    public void realClose() {
        // The status is reported before the id is cleared, so the REAL_CLOSE bean still names the
        // session being closed.
        changeStatus(TeaAskAnswerStatus.STATUS_REAL_CLOSE);
        mAskAnswerId = "";
    }

    /**
     * 通道重连后强制结束进行中的问答并关闭列表
     */
    public void forceClose() {
        // The close message is sent before realClose empties mAskAnswerId, so the message carries
        // the session's id.
        if (mAskAnswerStatus == TeaAskAnswerStatus.STATUS_REAL_START) {
            sendCloseAskAnswer();
            realClose();
        }
        TeaWendaListLayoutManager.getInstance().forceClosePreview();
    }

    /**
     * 给重新上线的学生单独发送进行中的问答
     */
    public void sendAskAnswerInfoToSingleStu(String stuIds) {
        if (mAskAnswerStatus != TeaAskAnswerStatus.STATUS_REAL_START) {
            return;
        }
        // Only a running Q&A is resent; the bean is flagged with setSingleStu(true) and addressed
        // only to the comma-separated stuIds.
        TeaAskAnswerStatus teaAskAnswerStatus = statusBean(TeaAskAnswerStatus.STATUS_REAL_START);
        teaAskAnswerStatus.setSingleStu(true);
        WendaTeaSendHelper.sendAskAnswerStatusToStudents(teaAskAnswerStatus, stuIds);
    }

    /**
     * 截图学生数变化
     */
    public void changedStuCount(int stuCount) {
        AskAnswerStatusHelper.getInstance().doScreenShotCount(stuCount);
    }

    /**
     * 获取未发送截图的学生
     */
    public void getUnsendIds(String classRoomId, String desktopId) {
        TeaWendaModel.getUnsendCount(classRoomId, desktopId, mTaskId, new TeaWendaModel.OnTeaGetUnsendIdsListener() {
            @Override
            public void onTeaGetUnsendIdsSuc(List<Long> unsendIds) {
                HLog.d(TAG, "未发送截图的学生: " + unsendIds);
            }

            @Override
            public void onTeaGetUnsendIdsFailed(int code, String msg) {
                HLog.d(TAG, "获取未发送截图的学生失败 code: " + code + " msg: " + msg);
            }
        });
    }

    /**
     * 移除问答列表
     */
    public void clear() {
        TeaWendaListLayoutManager.getInstance().clear();
        WendaTeaIMManager.getInstance().clear();
    }

    /**
     * 退出登录时清除所有数据
     */
    public void teaClearData() {
        // The fields are reset directly, not through changeStatus, so AskAnswerStatusHelper is not
        // told of this reset.
        clear();
        mTaskId = null;
        mAskAnswerId = "";
        mAskAnswerStatus = TeaAskAnswerStatus.STATUS_REAL_CLOSE;
        mStartTime = 0;
    }

    private TeaAskAnswerStatus statusBean(int status) {
        // Before any start, or after teaClearData, the bean carries an empty id and a start time
        // of 0.
        TeaAskAnswerStatus teaAskAnswerStatus = new TeaAskAnswerStatus(mAskAnswerId, status);
        teaAskAnswerStatus.setStartTime(mStartTime);
        return teaAskAnswerStatus;
    }

    private void changeStatus(int status) {
        mAskAnswerStatus = status;
        AskAnswerStatusHelper.getInstance().doChangedAskAnswerStatus(statusBean(status));
    }
}
