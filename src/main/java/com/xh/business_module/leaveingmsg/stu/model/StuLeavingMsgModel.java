/*
 * Sends a student's message for the current words group and relays it to the teacher, through one
 * shared model. sendLeavingMsg shows a progress dialog and passes the text to StuLeavingMsgTask.
 * On either reply it hides the dialog and clears the in-flight flag. On success it stamps the
 * bean, pushes it over the socket channel and then notifies the listener. init must run first,
 * because its nickname and group id feed both the request and the relayed bean.
 */
package com.xh.business_module.leaveingmsg.stu.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.model.task.StuLeavingMsgTask;
import com.xh.business_module.log.HLog;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.dialog.CommonDialogHelper;

public class StuLeavingMsgModel {
    private final String TAG = StuLeavingMsgModel.class.getSimpleName();

    /**
     * Double-checked locking: volatile makes the constructed instance visible to other threads
     * before they skip the synchronized block.
     */
    private static volatile StuLeavingMsgModel instance = null;
    private StuLeavingMsgModel() {  }

    public static StuLeavingMsgModel getInstance() {
        if (instance == null) {
            synchronized (StuLeavingMsgModel.class) {
                if (instance == null) {
                    instance = new StuLeavingMsgModel();
                }
            }
        }
        return instance;
    }

    /**
     * Single listener slot; a later set replaces the earlier one, and null turns notifications
     * off.
     */
    private OnSendLeavingMsgListener mOnSendLeavingMsgListener;

    public void setOnSendLeavingMsgListener(OnSendLeavingMsgListener onSendLeavingMsgListener) {
        mOnSendLeavingMsgListener = onSendLeavingMsgListener;
    }

    private String nickName;

    private String wordsGroupId;

    public void init(String nickName, String wordsGroupId) {
        this.nickName = nickName;
        this.wordsGroupId = wordsGroupId;
    }

    /**
     * Set while a request is outstanding and cleared in both reply paths, so a second send before
     * the reply is dropped with no toast or callback.
     */
    private boolean isSendMsgIng = false;

    public void sendLeavingMsg(String msg,int type) {

        if (isSendMsgIng) {
            return;
        }
        isSendMsgIng = true;

        CommonDialogHelper.getInstance().showProgress();

        HLog.d(TAG, "发送留言: nickName: " + nickName + " wordsGroupId: " + wordsGroupId + " msg: " + msg);

        StuLeavingMsgTask.stuSendLeavingMsg(nickName, wordsGroupId, msg,type, new StuLeavingMsgTask.OnSendLeavingMsgListener() {
            @Override
            public void onSendSuccess(LeavingMsgBean leavingMsgBean) {
                HLog.d(TAG, "发送留言成功: leavingMsgBean : " + leavingMsgBean.toString());

                CommonDialogHelper.getInstance().hideProgress();
                isSendMsgIng = false;

                // The returned bean is overwritten with this model's nickname, group id and type,
                // so the teacher and the listener see the values that were sent.
                leavingMsgBean.setNickname(nickName);
                leavingMsgBean.setWordsGroupId(wordsGroupId);
                leavingMsgBean.setType(type);

                // The socket relay runs before the listener is told, so the teacher side gets the
                // message even when no listener is set.
                sendSocketMsg(leavingMsgBean);

                if (mOnSendLeavingMsgListener != null) {
                    mOnSendLeavingMsgListener.onSendSuccess(leavingMsgBean);
                }

            }

            @Override
            public void onSendFailed(int code, String msg) {
                HLog.d(TAG, "留言发送失败 code: " + code + " msg: " + msg);

                CommonDialogHelper.getInstance().hideProgress();

                isSendMsgIng = false;

                if (mOnSendLeavingMsgListener != null) {
                    mOnSendLeavingMsgListener.onSendFailed(code, msg);
                }

            }
        });


    }



    /**
     * 通道发送消息
     */
    private void sendSocketMsg(LeavingMsgBean leavingMsgBean) {
        // The teacher id is read at send time from the classroom config, turned into a string and
        // parsed back to an int for the channel call.
        String theId = String.valueOf(StudentClassRoomConfig.getInstance().getSynTeaId());
        SocketMessage sm = new SocketMessage();
        sm.setMessageType(602);
        sm.setMessageCreateByWwz();
        sm.setDataBean(leavingMsgBean);
        HLog.d(TAG, "通道发送消息:" + leavingMsgBean);

        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(sm,Integer.parseInt(theId));
    }


    public interface OnSendLeavingMsgListener {
        void onSendSuccess(LeavingMsgBean leavingMsgBean);

        void onSendFailed(int code, String msg);
    }
}
