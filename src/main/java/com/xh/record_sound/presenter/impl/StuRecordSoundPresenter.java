/*
 * The student-side presenter. It listens for hand-up status changes from the tutor hand-up helper
 * and relays a raised hand through StuSoundPlayerHelper. It can also tell the synced teacher, over
 * the socket, that this student is online. initStuModule registers the listener and detach removes
 * it, so the two calls should be paired.
 */
package com.xh.record_sound.presenter.impl;

import com.xh.business_module.arouter.tutorhandup.StuTutorHandsUpHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.common.log.HLog;
import com.xh.record_sound.manager.StuSoundPlayerHelper;
import com.xh.record_sound.ui.IStuRecordSoundView;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class StuRecordSoundPresenter extends RecordSoundPresenter<IStuRecordSoundView> {

    /**
     * The height and width arguments are not read. The only effect of this method is registering
     * the hand-up listener.
     */
    public void initStuModule(int stuRealHeight, int stuRealWidth) {

        StuTutorHandsUpHelper.getInstance().addSyncStatusQuickAnswerListener(mOnHandsUpStatusListener);
    }

    /**
     * 给老师发送，（在线）
     */
    public void sendOnLineNotification() {
        // 学生 向老师发送上线通知
        int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        // The bean carries the task id from setTaskId (null if it was never set), this student's
        // id, and the synced teacher id. The teacher id also addresses the message.
        SynStuFeedbackToTeaBean mBean = new SynStuFeedbackToTeaBean(taskId, StudentClassRoomConfig.getInstance().getStudentId(), teaId);
        SocketMessage message = new SocketMessage();
        message.setDataBean(mBean);
        message.setMessageType(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER);
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teaId);
    }


    /**********************学生手举*************************************/
    private StuTutorHandsUpHelper.OnHandsUpStatusListener mOnHandsUpStatusListener = new StuTutorHandsUpHelper.OnHandsUpStatusListener() {
        @Override
        public void onStatus(int status) {
            // Only status 1 is forwarded; every other status is ignored. The progress is always
            // sent as 0.
            if (status == 1) {
                HLog.d("xhhyj", "举手 StuRecordSoundPresenter mOnHandsUpStatusListener onStatus");
                StuSoundPlayerHelper.getInstance().doSendStuHandsUpToTea(taskId, 0);
            }
        }
    };

    @Override
    public void detach() {
        StuTutorHandsUpHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnHandsUpStatusListener);
        super.detach();
    }
}
