/*
 * Drives the student side of hands-up: it shows a button layout, sends hands-up and revoke socket
 * messages to the synced teacher, and handles a timeout if there is no answer. init registers the
 * listeners and creates the countdown handler, and clear undoes all of this; the 10-second timeout
 * is only scheduled while the handler exists. sendStuHandsUpToTea sets isStartHandUp, sends the
 * request, shows the raised state and posts HANDS_UP_MSG. If the message fires, the handler calls
 * StuHandUpNetTask.stuHandUp and reopens the button. A teacher start-explain action closes a
 * pending request, stop-explain reopens the button, and tapping the layout revokes the request.
 */
package com.xh.handsup.stu;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.synplayer.helper.StuSyncPlayerStatusHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.handsup.bean.TutorStuHandsUpBean;
import com.xh.handsup.stu.task.StuHandUpNetTask;
import com.xh.handsup.stu.ui.StuHandsUpLayout;
import com.xh.handsup_module.R;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class StuHandsUpManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static StuHandsUpManager instance = null;

    private final String TAG = "StuHandsUpManager";

    /**
     * Latest sync flag reported by StuSyncPlayerStatusHelper through mOnPlaySyncStatusListener.
     */
    private boolean stuStartSyn = false;
    private StuHandsUpLayout mStuHandsUpLayout = null;
    private CountingDownHandler mCountingDownHandler = null;
    /**
     * True from sending a hands-up until it is revoked, closed or reopened; the start-explain
     * handling checks it.
     */
    boolean isStartHandUp = false;

    private StuHandsUpManager() {
    }

    /**
     * Double-checked locking, so only the first call that finds instance null creates it.
     */
    public static StuHandsUpManager getInstance() {
        if (instance == null) {
            synchronized (StuHandsUpManager.class) {
                if (instance == null) {
                    instance = new StuHandsUpManager();
                }
            }
        }
        return instance;
    }

    public void synInit() {
    }

    /**
     * 打开 hand up 按钮
     */
    public void openHandsUp() {
        // initLayout(true) builds and shows the layout only the first time; the pending flag is
        // then cleared before the button is opened.
        initLayout(true);
        setStartHandUp(false);
        mStuHandsUpLayout.openHandsUp();
    }

    /**
     * 关闭 hand up 按钮
     */
    public void closeHandsUp() {
        // Cancels a pending 10-second timeout so it cannot reopen the button after it is closed.
        setStartHandUp(false);
        if (null != mCountingDownHandler) {
            mCountingDownHandler.removeMessages(HANDS_UP_MSG);
        }
        HLog.d(TAG, "mStuHandsUpLayout is null : " + (mStuHandsUpLayout == null));
        if (mStuHandsUpLayout != null) {
            mStuHandsUpLayout.closeHandsUp();
        }
    }

    public void init() {
        // Both listeners registered here are removed in clear, which must be paired with this
        // call.
        ContextMessage.addMessageListener(messageListener);
        StuSyncPlayerStatusHelper.getInstance().addSyncStatusPlayListener(mOnPlaySyncStatusListener);
        HLog.d(TAG, "学生举手初始化!");
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, such as the main thread.
        mCountingDownHandler = new CountingDownHandler();
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            // Only a pending request reacts to the teacher starting an explanation: the button
            // closes and StuHandUpNetTask.stuHandUp is called. With no request pending, the action
            // is only logged.
            if ("action_tea_start_explain".equals(action)) {
                HLog.d(TAG, "接收到老师开始讲解指令 ");
                if (isStartHandUp()) {
                    closeHandsUp();
                    StuHandUpNetTask.stuHandUp();
                }
            } else if ("action_tea_stop_explain".equals(action)) {
                HLog.d(TAG, "接收到老师断开讲解指令");
                // Stopping the explanation always reopens the button and clears any pending flag.
                openHandsUp();
            }
        }
    };


    /**
     * Does nothing when isSync is false; the layout is created, given its click handler and shown
     * only when it does not yet exist.
     */
    private void initLayout(boolean isSync) {
        HLog.d(TAG, "initLayout isSync: " + isSync);
        if (isSync) {
            if (mStuHandsUpLayout == null) {
                mStuHandsUpLayout = new StuHandsUpLayout();
                mStuHandsUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on ll_hands_up sends the revoke with an empty task id, cancels the
                        // timeout and clears the pending flag.
                        if (view.getId() == R.id.ll_hands_up) {
                            sendRevokeHandsUpToTea("");
                            revokeHandsUp();
                            setStartHandUp(false);
                            ToastUtils.showShort("举手已取消");
                        }
                    }
                });
                HLog.d(TAG, "举手 isExplain");
                mStuHandsUpLayout.show();
            }
        }

    }

    /**
     * 取消举手
     */
    private void revokeHandsUp() {
        // Removes only HANDS_UP_MSG, whereas removeMessages clears everything queued on the
        // handler.
        if (null != mCountingDownHandler) {
            mCountingDownHandler.removeMessages(HANDS_UP_MSG);
        }
    }


    private void removeMessages() {
        if (null != mCountingDownHandler) {
            mCountingDownHandler.removeCallbacksAndMessages(null);
        }
    }


    public boolean isStartHandUp() {
        return isStartHandUp;
    }

    public void setStartHandUp(boolean startHandUp) {
        isStartHandUp = startHandUp;
    }

    /**
     * closeHandsUp runs while the handler still exists, and the handler is then nulled, so no
     * timeout can be scheduled until init is called again.
     */
    public void clear() {
        closeHandsUp();
        setStartHandUp(false);
        removeMessages();
        mCountingDownHandler = null;
        ContextMessage.removeMessageListener(messageListener);
        StuSyncPlayerStatusHelper.getInstance().removeSyncPlayStatusListener(mOnPlaySyncStatusListener);
    }

    /**
     * Only records the sync flag and triggers no UI change.
     */
    private StuSyncPlayerStatusHelper.OnPlaySyncStatusListener mOnPlaySyncStatusListener = (isSync) -> {
        stuStartSyn = isSync;
    };


    /**
     * The request goes to the teacher whose id comes from getSynTeaId; the student name uses the
     * nickname fallback from getStuNickName.
     */
    public void sendStuHandsUpToTea(String taskId, int stuCurrentProgress) {
        setStartHandUp(true);
        ToastUtils.showShortSafe("已举手等待老师回应");
        //将任务id、当前进度以及学生id 回传给老师端
        SocketMessage message = new SocketMessage();
        int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        String stuName = getStuNickName();
        TutorStuHandsUpBean tutorStuHandsUpBean = new TutorStuHandsUpBean(taskId, stuId, stuName, stuCurrentProgress);
        message.setDataBean(tutorStuHandsUpBean);
        message.setMessageType(ISocketCode.CODE_SYN_STU_HANDS_UP);
        message.setMessageCreateByWwz();
        HLog.d(TAG, "学生发送举手消息: " + message.toString());
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teaId);
        // This creates the layout the same way initLayout does if it is missing, but here it is
        // shown and set to the raised state on every call.
        if (mStuHandsUpLayout == null) {
            mStuHandsUpLayout = new StuHandsUpLayout();
            mStuHandsUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.ll_hands_up) {
                        sendRevokeHandsUpToTea("");
                        revokeHandsUp();
                        setStartHandUp(false);
                        ToastUtils.showShort("举手已取消");
                    }
                }
            });
        }
        mStuHandsUpLayout.show();
        mStuHandsUpLayout.handsUp();
        // Starts the 10-second wait for a teacher response.
        timeHandsUp();
    }

    /**
     * 10秒改为举手状态
     */
    private void timeHandsUp() {
        // When the handler is null, before init or after clear, no timeout is posted.
        if (mCountingDownHandler != null) {
            Message message = Message.obtain(mCountingDownHandler, HANDS_UP_MSG);
            // 10 * 1000 gives a delay of 10000 ms.
            mCountingDownHandler.sendMessageDelayed(message, 10 * 1000);
        }
    }

    /**
     * Always sends progress 0. The name comes from the stored CPVDUser username and is empty if
     * there is no user, unlike the nickname used in sendStuHandsUpToTea.
     */
    public void sendRevokeHandsUpToTea(String taskId) {
        //将任务id 以及学生id 回传给老师端
        SocketMessage message = new SocketMessage();
        int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        String stuName = "";
        CPVDUser cpvdUser = CPVDUserData.getUser(Utils.getContext());
        if (null != cpvdUser) {
            stuName = cpvdUser.getUsername();
        }
        TutorStuHandsUpBean tutorStuHandsUpBean = new TutorStuHandsUpBean(taskId, stuId, stuName, 0);
        message.setDataBean(tutorStuHandsUpBean);
        message.setMessageType(ISocketCode.CODE_SYN_STU_REVOKE_HANDS_UP);
        message.setMessageCreateByWwz();
        HLog.d(TAG, "学生发送撤销举手消息: " + message.toString());
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teaId);
    }

    private String getStuNickName() {
        String stuName = "";
        String mStuName = StudentClassRoomConfig.getInstance().getNickName();
        // A null or empty nickname falls back to the literal "学生".
        stuName = TextUtils.isEmpty(mStuName) ? "学生" : mStuName;
        return stuName;
    }

    /**
     * Message code used to post, cancel and recognise the timeout.
     */
    private static final int HANDS_UP_MSG = 0X05;

    /**
     * Only HANDS_UP_MSG is posted to this handler, so handleMessage treats every message as the
     * timeout: it shows a toast, calls StuHandUpNetTask.stuHandUp and reopens the button.
     */
    private class CountingDownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.showShort("老师暂无响应，请稍候!");
            StuHandUpNetTask.stuHandUp();
            openHandsUp();
        }
    }


}
