/*
 * Student-side singleton that reacts to classroom socket messages and app-wide ContextMessage
 * broadcasts by opening or closing the StudentCommunicateDialog, and passes the student's confirm
 * click on to StudentListChannelManager. initListener and clearListener pair the base class
 * registration with this class's own message listener, so one adds exactly what the other removes.
 */
package com.xh.studentlist.manager;

import android.util.Log;

import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.student_list_module.R;
import com.xh.studentlist.weiget.StudentCommunicateDialog;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class StudentListStuManager extends BaseStudentListManager implements StudentCommunicateDialog.ClickObserver {
    private static final String TAG = "StudentListStuManager";
    private static StudentListStuManager instance;

    private StudentListStuManager() {
    }

    /**
     * The first call creates the instance inside a class-level lock and checks again there, so two
     * threads racing on the first call still share one object; later calls return it directly.
     */
    public static StudentListStuManager getInstance() {
        if (instance == null) {
            synchronized (StudentListStuManager.class) {
                if (instance == null) {
                    instance = new StudentListStuManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initListener() {
        // The base registration runs first and the local listener is added after it; clearListener
        // undoes both in the same order.
        super.initListener();
        ContextMessage.addMessageListener(messageListener);
    }

    @Override
    public void clearListener() {
        super.clearListener();
        ContextMessage.removeMessageListener(messageListener);
    }

    @Override
    public boolean onMessageHandler(SocketMessage socketMessage) {
        boolean messageHandler = true;
        switch (socketMessage.getType()) {
            case 100:
                HLog.d(TAG, "onMessageHandler: 收到老师通话请求");
                // Passing this as the ClickObserver routes the dialog's confirm button to
                // onConfirmCommunicateClick.
                StudentCommunicateDialog.showDialog(this);
                break;
            case 105:
                // Shows the toast but reports the message as not handled
                ToastUtils.showShort(R.string.teacher_attention_to_you_please_listen_carefully);
                messageHandler = false;
                break;

            case 101:
                HLog.d(TAG, "onMessageHandler: 收到老师取消通话");
                // The dialog is dismissed before the toast, so the toast is not shown on top of a
                // stale call prompt.
                StudentCommunicateDialog.dismissDialog();
                ToastUtils.showShort(R.string.teacher_attention_to_you_please_listen_carefully);
                break;
            default:
                messageHandler = false;
                break;
        }
        return messageHandler;
    }

    @Override
    public void onConfirmCommunicateClick() {
        StudentListChannelManager.getInstance().studentSendConfirmCommunicate();
    }

    /**
     * The first key only logs. The "_again" key dismisses any open dialog, so no call prompt is
     * left on screen once a retry has also failed.
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String key, Object value) {
            if ("update_student_noconnection_status".equals(key)) {
                Log.d(TAG, "onMessage: 学生第一次掉线了，重试连接。。。...");
            } else if ("update_student_noconnection_status_again".equals(key)) {
                Log.d(TAG, "onMessage: 名单监听，学生掉线重试也失败了，关闭收到通话...");
                StudentCommunicateDialog.dismissDialog();
            }
        }
    };
}
