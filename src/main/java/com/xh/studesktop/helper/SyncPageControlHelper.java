/*
 * Keeps the student's synchronised pages in step with the teacher's heartbeat messages. A listener
 * registered by addListener receives broadcast actions: teacher online or offline and
 * connection-status changes close the quick tool, and a keep-sync heartbeat received in the
 * foreground goes to doHandleSyncOper. That method re-arms a 15-second timeout. It then closes the
 * sync pages, fetches the teacher's sync task, or checks the quick-tool state. If no heartbeat
 * re-arms the timeout in time, the handler closes every sync page with a timeout toast, and
 * removeCallbacksAndMessages unregisters the listener and drops any pending timeout.
 */
package com.xh.studesktop.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xh.business_module.bean.Heartbeat;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.pdf.ui.impl.stu.StuCloudBeanActivity;
import com.xh.stumoduleconfig.sign.SignManager;

import java.util.Stack;

public class SyncPageControlHelper {
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * the timeout (message 1) is handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HLog.e("chf", "同步心跳超时");
                closeAllSynPage(true);
            }
        }
    };

    private static SyncPageControlHelper syncPageControlHelper;

    /**
     * Creates the shared instance lazily while holding the class lock, so concurrent first calls
     * all receive the same object.
     */
    public static SyncPageControlHelper getInstance() {
        synchronized (SyncPageControlHelper.class) {
            if (syncPageControlHelper == null) {
                synchronized (SyncPageControlHelper.class) {
                    if (syncPageControlHelper == null) {
                        syncPageControlHelper = new SyncPageControlHelper();
                    }
                }
            }
            return syncPageControlHelper;
        }
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            // Any change in the teacher's connection state closes the quick tool, with an empty
            // Heartbeat as payload.
            if ("teacher_outline_action".equals(action)
                    || "teacher_online_action".equals(action)
                    || "update_student_noconnection_status".equals(action)) {
                ContextMessage.sendMsg("quicktool_close_action", new Heartbeat());
            } else if (action.equals("action_teacher_keepsync")) {
                // Background heartbeats are dropped without re-arming the timeout, so a timeout
                // already scheduled still fires and closes the sync pages.
                if (ContextMessage.isAppOnForeground()) {
                    doHandleSyncOper((Heartbeat) object);
                } else {
                    ZhLog.logNoToSave("老师同步中 学生处于后台忽略");
                }
            }
        }
    };

    /**
     * Three outcomes: task type 0 ends sync, a class in progress whose local sync task differs
     * from the heartbeat's is resynced, and otherwise only the quick tool is checked.
     */
    public void doHandleSyncOper(Heartbeat headBeat) {
        ZhLog.logNoToSave("老师同步中 学生端收到老师同步心跳指令ContextMessage.isAppOnForeground(): " + ContextMessage.isAppOnForeground());
        if (headBeat == null) return;
        Heartbeat tempHead = headBeat;

        ZhLog.logNoToSave("chf " + headBeat + " stusync " + SynRecoverHelper.isSynStatus() + " stutaskid " + SynRecoverHelper.getSynTaskId());

        //检测超时
        checkTimeout();

        // Task type 0 means the teacher has nothing synced, so the local task id is cleared and
        // pages close without the timeout wording.
        if (tempHead.getTaskType() == 0) {
            //0 老师没有同步的对象 学生关闭同步页面即可(任务没了)
            SynRecoverHelper.setSynTaskId(null);
            closeAllSynPage(false);
            checkToolStatus(tempHead);
        } else if (!StudentClassRoomConfig.getInstance().classIsOver() && !SynRecoverHelper.verifySynStatusAndTaskId(tempHead.getTaskId())) {
            ZhLog.logNoToSave("老师同步中 学生不在同步页面");
            HLog.d("chf", headBeat
                    + " stusync " + SynRecoverHelper.isSynStatus()
                    + " stutaskid " + SynRecoverHelper.getSynTaskId());
            SynRecoverHelper.stuGetTeaSyncTask();
        } else {
            if (StudentClassRoomConfig.getInstance().classIsOver()) {
                HLog.i("chf", "学生已下课");
            } else {
                ZhLog.logNoToSave("老师同步中 学生已经在同步页面");
            }
            // Reached when class is over or the student already shows the heartbeat's task.
            checkToolStatus(tempHead);
        }
    }

    /**
     * Does nothing when the heartbeat's tool type and id both match the local record;
     * TextUtils.equals counts two nulls as equal. Example: heartbeat tool type 5 against local
     * type 0 closes the tool and, if syncing or task type 0, requests all sync data.
     */
    private void checkToolStatus(Heartbeat headBeat) {
        //快捷工具状态 0 关闭快捷工具
        if (headBeat.getToolType() == 0) {
            ContextMessage.sendMsg("quicktool_close_action", headBeat);
        } else if (headBeat.getToolType() != SynRecoverHelper.getToolType()
                || !TextUtils.equals(headBeat.getToolId(), SynRecoverHelper.getToolId())) {
            HLog.d("chf", "学生快捷工具状态不对 " + SynRecoverHelper.getToolType() + " " + SynRecoverHelper.getToolId());
            ContextMessage.sendMsg("quicktool_close_action", headBeat);
            if (headBeat.getToolType() == 5 || headBeat.getToolType() == 10) {
                if (SynRecoverHelper.isSynStatus() || headBeat.getTaskType() == 0) {
                    StartServiceHelper.getInstance().stuAskForAllSyncData();
                }
            } else {
                ZhLog.logNoToSave("学生快捷工具已开启，忽略");
            }
        }
    }

    /**
     * Only outside auto-class and isFormalToOne mode. Removing message 1 first keeps a single
     * pending timeout, so heartbeats every 5 s keep pushing the 15 000 ms deadline back and only a
     * gap over 15 s fires it.
     */
    public void checkTimeout() {
        if (!StudentClassRoomConfig.getInstance().isAutoClass()
                && !StudentClassRoomConfig.getInstance().isFormalToOne()) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000 * 15);
        }
    }

    /**
     * Heartbeats are only handled after this registration; removeCallbacksAndMessages undoes it.
     */
    public void addListener() {
        ContextMessage.addMessageListener(messageListener);
    }

    public void removeCallbacksAndMessages() {
        HLog.i("chf", "移除心跳监听");
        ContextMessage.removeMessageListener(messageListener);
        // Passing null clears every pending message, so a scheduled timeout cannot close pages
        // after teardown.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    private void closeAllSynPage(boolean timeout) {
        Stack<BaseActivity> activityStack = AppManager.getAppManager().getActivityStack();
        if (activityStack != null && activityStack.size() > 0) {
            // Walks the stack from the top down; the camera page stays open, and the sign and
            // cloud-bean pages decide themselves whether to close.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                BaseActivity activity = activityStack.get(i);
                if (activity != null) {
                    String simpleName = activity.getClass().getSimpleName();
                    if (SynRecoverHelper.isSynActivity(simpleName)) {
                        if (!(SignManager.getInstance().getStuTakeCameraActivity().getSimpleName().equals(simpleName))) {
                            if (SignManager.getInstance().getStuUnFinishSignActivity().getSimpleName().equals(simpleName)) {
                                if (SignManager.getInstance().syncTimeOut(activity)) {
                                    // A toast is requested per closed page, so two sync pages
                                    // closing give two toasts.
                                    toast(timeout);
                                }
                            } else if ((StuCloudBeanActivity.class.getSimpleName()).equals(simpleName)) {
                                if (((StuCloudBeanActivity) activity).tryFinish()) {
                                    toast(timeout);
                                }
                            } else {
                                activity.finish();
                                toast(timeout);
                            }
                        }
                    }
                }
            }
        }
    }

    private void toast(boolean timeout) {
        // Shows nothing once the sync status is already off.
        if (SynRecoverHelper.isSynStatus()) {
            if (timeout) {
                ToastUtils.showShort("长时间未收到老师消息，退出同步");
            } else {
                ToastUtils.showShort("退出同步");
            }
        }
    }
}
