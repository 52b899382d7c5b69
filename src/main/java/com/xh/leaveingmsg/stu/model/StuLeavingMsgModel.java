/*
 * Sends a student's message through StuLeavingMsgTask, then fills in the returned bean and
 * broadcasts it through LeavingMsgStuSendMsgHelper. One shared instance holds a single listener
 * and a busy flag. sendLeavingMsg sets the flag and shows a progress dialog. The task callback
 * hides the dialog and clears the flag on success or failure, then forwards the outcome to the
 * listener. A call made while a send is still in flight returns at once and produces no callback.
 */
package com.xh.leaveingmsg.stu.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.stu.manager.LeavingMsgStuSendMsgHelper;
import com.xh.leaveingmsg.stu.model.task.StuLeavingMsgTask;

public class StuLeavingMsgModel {

    private final String TAG = "StuLeavingMsgModel";

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile StuLeavingMsgModel instance;
    /**
     * Only one listener is held, and setting another replaces it; when it is null, results are not
     * forwarded.
     */
    private OnSendLeavingMsgListener mOnSendLeavingMsgListener;

    /**
     * Blocks overlapping sends; it is cleared only inside the two task callbacks, so it stays true
     * until one of them runs.
     */
    private boolean isSendMsgIng = false;// 是否正在发送消息

    private StuLeavingMsgModel() {
    }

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

    public void setOnSendLeavingMsgListener(OnSendLeavingMsgListener onSendLeavingMsgListener) {
        this.mOnSendLeavingMsgListener = onSendLeavingMsgListener;
    }

    /**
     * type goes to the request body as msgType and is copied onto the returned bean; the input
     * layout always passes 2.
     */
    public void sendLeavingMsg(final String msg, final int type) {

        if (isSendMsgIng) {
            return;
        }
        isSendMsgIng = true;


        CommonDialogHelper.getInstance().showProgress();

        String nickName = StudentClassRoomConfig.getInstance().getNickName();

        // Only null falls back to the fixed label; an empty nickname is sent as is.
        if (null == nickName) {
            nickName = "学生";
        }

        // Copied into a final local so the anonymous callback can capture the resolved name.
        final String userName = nickName;

        HLog.d(TAG, "发送留言: nickName: " + nickName + " wordsGroupId: " + 123 + " msg: " + msg);

        // The task receives an empty wordsGroupId; the callbacks below run once the HTTP request
        // completes.
        StuLeavingMsgTask.stuSendLeavingMsg(nickName, "", msg, type, new StuLeavingMsgTask.OnSendLeavingMsgListener() {
            @Override
            public void onSendSuccess(LeavingMsgBean leavingMsgBean) {
                HLog.d(TAG, "发送留言成功: leavingMsgBean : " + leavingMsgBean.toString());
                CommonDialogHelper.getInstance().hideProgress();
                isSendMsgIng = false;
                // The relation is read once and may be null; the class name and the desktop id
                // are only taken from it when it is present.
                StuRelationManager.StuRelation stuRelation = StuRelationManager.getStuRelation();
                if (stuRelation != null) {
                    leavingMsgBean.setClassName(stuRelation.getClassName());
                }
                // Nickname and type are set from the values sent in the request, replacing
                // whatever the response bean carried.
                leavingMsgBean.setNickname(userName);
                leavingMsgBean.setType(type);

                // Stays empty when there is no relation.
                String subDeskTopId = "";
                if (stuRelation != null) {
                    subDeskTopId = stuRelation.getCurrentDesktopId();
                }


                leavingMsgBean.setSubDeskTopId(subDeskTopId);
                // The socket broadcast happens before the listener is told, so the listener
                // receives a bean that was already sent.
                LeavingMsgStuSendMsgHelper.sendSocketMsg(leavingMsgBean);
                if (mOnSendLeavingMsgListener != null) {
                    mOnSendLeavingMsgListener.onSendSuccess(leavingMsgBean);
                }
            }

            @Override
            public void onSendFailed(int code, String msg) {
                HLog.d(TAG, "留言发送失败 code: " + code + " msg: " + msg);
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("留言发送失败! " + msg);
                isSendMsgIng = false;
                if (mOnSendLeavingMsgListener != null) {
                    mOnSendLeavingMsgListener.onSendFailed(code, msg);
                }
            }
        });
    }


    /**
     * Outcome callback for UI code, fired after the dialog is hidden and the busy flag is cleared.
     */
    public interface OnSendLeavingMsgListener {

        void onSendSuccess(LeavingMsgBean leavingMsgBean);

        void onSendFailed(int code, String msgFailReason);

    }
}
