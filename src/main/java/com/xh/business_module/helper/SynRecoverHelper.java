/*
 * Keeps a synchronized-session page alive across connection drops. It listens for app-wide
 * ContextMessage events about teacher or student going offline or back online and about the end of
 * sync. On a drop it shows a dialog the user cannot dismiss and arms a finish timer on a Handler.
 * If recovery does not arrive before the timer fires, the page is finished. Static state (sync
 * page names, the sync taskId, tool info) is shared by every instance. Call register after
 * constructing: it builds the Handler and the listener and hooks onDestroy to unregister, and
 * recoverComplete later cancels the timer and closes the dialog.
 */
package com.xh.business_module.helper;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.xh.business_module.R;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.Arrays;

/** 同步恢复数据帮助类
 *
 * 功能：
 *
 *  1.恢复老师同步之前的数据
 *  2. 断开通道的提示及回调
 * */
public class SynRecoverHelper {
    /**
     * Compared with the stop-sync payload and the start-sync bean, so it should be non-null:
     * taskId.equals(obj) would throw on a null taskId.
     */
    private String taskId;
    private int taskType;
    /**
     * Created in init, so it is null until register is called; recoverComplete and waitTimeoutLong
     * need register to have run first.
     */
    private Handler handler;
    private BaseActivity activity;
    private Listener listener;
    /**
     * The only message code posted to the handler; it means the reconnect window has run out.
     */
    private final int MSG_FINISH = 1;
    /**
     * Time the current timer was armed; the handler uses it to pick which toast to show, and the
     * logs use it for elapsed times.
     */
    private long start;
    /**
     * Tool info is static, so it is shared by all instances and survives page changes until
     * clearToolInfo resets it to 0 and null.
     */
    private static int toolType;
    private static String toolId;
    /**
     * Offline dialog currently on screen; it stops a second dialog being stacked, and closeDialog
     * resets it to null.
     */
    private CustomDialog mCustomDialog;

    // 存期界面名称。真同步和伪同步界面名称需要加进来
    private static ArrayList<String> syncClass = new ArrayList<>();

    public static String getSynTaskId() {
        return synTaskId;
    }

    /**
     * 设置老师同步时的taskId或活动taskId
     */
    public static void setSynTaskId(String synTaskId1) {
        if (synTaskId1 != synTaskId) {
            HLog.d("chf", "setSynTaskId " + synTaskId1);
            synTaskId = synTaskId1;
        }
    }

    public static String getToolId() {
        return toolId;
    }

    public static int getToolType() {
        return toolType;
    }

    // 用来存储老师同步时的taskId
    private static String synTaskId;

    public static volatile boolean isPreEnterSync = false;

    /**
     * Stores only the ids; nothing is listened to until register is called.
     */
    public SynRecoverHelper(int taskType, String taskId) {
        this.taskType = taskType;
        this.taskId = taskId;
    }


    public static void setToolInfo(int toolType, String toolId) {
        SynRecoverHelper.toolType = toolType;
        SynRecoverHelper.toolId = toolId;
    }

    public static void clearToolInfo() {
        SynRecoverHelper.toolType = 0;
        SynRecoverHelper.toolId = null;
    }

    /**
     * With a listener set, a student reconnect calls listener.onRecover instead of
     * stuGetTeaSyncTask, and the teacher-start-sync message no longer completes recovery here.
     */
    public void register(BaseActivity activity,Listener listener)
    {
        this.activity = activity;
        this.listener = listener;
        init();
    }

    public void register(BaseActivity activity)
    {
        this.activity = activity;
        init();
    }

    private void init()
    {
        // The no-argument Handler binds to the looper of the calling thread, so register must run
        // on a thread that has a looper, normally the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_FINISH) {
                    // A 6000 ms timer fires at about 6000 elapsed, which is under 7000, so the
                    // toast reports a dropped channel; a 15000 ms timer fires at about 15000,
                    // which is at least 7000, so the toast reports a timeout fetching teacher
                    // data.
                    long time = System.currentTimeMillis() - start;
                    if(time<7000)
                    {
                        ToastUtils.showShort("通道服务断开!");
                    }
                    else
                    {
                        ToastUtils.showShort("获取老师数据超时");
                    }
                    log("离线超时，退出同步 " + time);

                    finishActivity();
                    // Sent after the page is closed so other listeners can refresh the
                    // no-connection state.
                    ContextMessage.sendMsg("update_student_noconnection_status_again","");
                }
            }
        };
        // Paired with removeMessageListener in unregister; without that, the listener would keep a
        // reference to the finished activity.
        ContextMessage.addMessageListener(this.messageListener);
        // On destroy, removes the message listener and any pending finish message, so a page
        // closed by other means is not finished a second time.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                unregister();
            }
        });
    }


    /**
     * 关闭当前页面
     * */
    private void finishActivity()
    {
        // Unregistering first stops further messages and timers from acting on an activity that is
        // finishing.
        unregister();
        activity.finish();
    }


    /**
     * 添加同步页面的名称
     * */
    public static void setSyncActivityNames(String... classNames) {
        // Clearing first means a call with no arguments, or with null, empties the list; duplicate
        // names are kept as given.
        syncClass.clear();
        if (null != classNames && classNames.length > 0) {
            syncClass.addAll(Arrays.asList(classNames));
        }
    }

    /**
     * True only when the foreground activity is a sync page and taskId equals the stored sync
     * taskId; a null taskId returns false.
     */
    public static boolean verifySynStatusAndTaskId(String taskId) {
        if (taskId==null) {
            return false;
        }
        boolean synStatus = SynRecoverHelper.isSynStatus();
        String synTaskId1 = getSynTaskId();
        return synStatus && taskId.equals(synTaskId1);
    }

    public static boolean isSynStatus()
    {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if(activity==null)
        {
            return false;
        }
        // Matches by simple name, so any class with a listed simple name counts, whatever its
        // package.
        return syncClass.contains(activity.getClass().getSimpleName());
    }

    public static boolean isSynActivity(String className)
    {
        return syncClass.contains(className);
    }

    public interface Listener
    {
        void onRecover(SynRecoverHelper helper);
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String msg, Object obj) {
            // The stop-sync payload is compared with this helper's taskId; while ResourceHelper
            // reports a download in progress the page is left open.
            if ("action_socket_teacher_stop_syn".equals(msg)) {
                // 结束同步
                if (taskId.equals(obj)) {
                    log("收到结束同步消息 taskid " + taskId);
                    if (!ResourceHelper.getInstance().isDownloading()) {
                        finishActivity();
                    }
                }
            } else if ("action_code_teacher_start_syn_activity".equals(msg)) {
                // 老师开启同步
                if (listener == null) {
                    if (obj != null) {
                        // The cast throws ClassCastException if the payload is not a
                        // SynchronousBean.
                        SynchronousBean bean = (SynchronousBean) obj;
                        if (bean.getTaskId().equals(taskId)) {
                            recoverComplete();
                        }
                    }
                }
            } else if ("teacher_outline_action".equals(msg)) {
                // In auto-class or one-to-one mode, connection events are ignored: no dialog and
                // no timer.
                if (ignore()) return;

                log("老师掉线 ");

                // Shows the dialog first and then arms the short 6 s window; the dialog stays
                // until recoverComplete or the page is finished.
                showOffLineDialog(true);
                waitTimeout();
            } else if ("teacher_online_action".equals(msg)) {
                if (ignore()) return;

                log("老师上线 " + (System.currentTimeMillis() - start));
                // Restarts the window at 15 s from now, giving time for data to arrive; the dialog
                // is not closed here.
                waitTimeoutLong();
            }  else if ("update_student_noconnection_status".equals(msg)) {
                if (ignore()) return;

                log("学生掉线 ");

                showOffLineDialog(false);
                waitTimeout();
            } else if ("update_student_connect_status".equals(msg)) {

                if (ignore()) return;

                log("学生上线 " + (System.currentTimeMillis() - start));

                // The window is extended before asking for data, so the finish timer does not fire
                // while the reply is on its way.
                waitTimeoutLong();

                if (null != listener) {
                    listener.onRecover(SynRecoverHelper.this);
                } else {
                    stuGetTeaSyncTask();
                }
            }
            else if ("prepare_tool_class_syn".equals(msg)) {
                PrePareToolAction.PrePareToolTaskModule taskModule = (PrePareToolAction.PrePareToolTaskModule) obj;
                // Passes this helper's taskId with the tool module from the message; the payload
                // must be a PrePareToolTaskModule or the cast throws.
                PrePareToolManager.classSynFinish(activity, taskModule, taskId);
            }
        }
    };

    /**
     * The only path in this helper that cancels the pending finish and closes the offline dialog.
     */
    public void recoverComplete()
    {
        log("恢复数据成功 "+(System.currentTimeMillis() - start));
        handler.removeMessages(MSG_FINISH);
        closeDialog();
    }

    /**
     * Asks for the current sync state after a reconnect. It does nothing in auto-class or
     * one-to-one mode. Formal-to-class sends to the server address "00001"; any other mode sends
     * to the classroom teacher.
     */
    public static void stuGetTeaSyncTask()
    {
        if(StudentClassRoomConfig.getInstance().isAutoClass()
                ||StudentClassRoomConfig.getInstance().isFormalToOne())
        {
            return;
        }
        ClassRoomTaskSyncRecovery beans = new ClassRoomTaskSyncRecovery();
        beans.setStudentId(StudentClassRoomConfig.getInstance().getStudentId());
        beans.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setDataBean(beans);
        message.setMessageType(ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION);

        if(StudentClassRoomConfig.getInstance().isFormalToClass())
        {
            StartServiceHelper.getInstance().sendSocketMsgStudentToServer(message, "00001");
        }
        else
        {
            StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, StudentClassRoomConfig.getInstance().getTeacherId(),true);
        }

    }

    /**
     * Sends the sync feedback message to the sync teacher id from the config, not to the classroom
     * teacher.
     */
    public static void sendOnLineNotification(String taskId) {
        int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SynStuFeedbackToTeaBean feedbackToTeaBean = new SynStuFeedbackToTeaBean(taskId,
                StudentClassRoomConfig.getInstance().getStudentId(), teaId);
        SocketMessage response = new SocketMessage();
        response.setDataBean(feedbackToTeaBean);
        response.setMessageType(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER);
        response.setMessageCreateByWwz();

        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(response, teaId);
    }

    private void unregister()
    {
        ContextMessage.removeMessageListener(messageListener);
        // Passing null removes every pending message and callback, not just MSG_FINISH.
        handler.removeCallbacksAndMessages(null);
    }

    private boolean ignore()
    {
        return (StudentClassRoomConfig.getInstance().isFormalToOne()
                || StudentClassRoomConfig.getInstance().isAutoClass());
    }

    private void log(String msg)
    {
        // Prefixes each line with the activity's toString so logs from several sync pages can be
        // told apart.
        HLog.d("chf", activity + " " + msg);
    }

    private void waitTimeout()
    {
        waitTimeout(6000);
    }

    public void waitTimeoutLong()
    {
        waitTimeout(15000);
    }

    /**
     * Removing the old message before posting keeps at most one finish timer pending, so each new
     * event restarts the window instead of adding a second one.
     */
    private void waitTimeout(long timeMillis)
    {
        start = System.currentTimeMillis();
        handler.removeMessages(MSG_FINISH);
        handler.sendEmptyMessageDelayed(MSG_FINISH, timeMillis);
    }

    private void showOffLineDialog(boolean isTeaOffline) {
        // Showing a dialog on a finishing activity is skipped, because the window would be going
        // away.
        if (activity.isFinishing()) {
            return;
        }

        // If a dialog is already up, its text is not updated; a teacher drop after a student drop
        // keeps the student message.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            return;
        }

        View inflate = LayoutInflater.from(activity).inflate(R.layout.tea_off_line_dialog, null);
        TextView teaOffLineTv = ((TextView) inflate.findViewById(R.id.tea_off_line_tv));
        teaOffLineTv.setText(isTeaOffline ? "老师网络断开,稍等下哦~" : "重新连接中!");
        mCustomDialog = activity.showDialog(inflate);
        // The dialog cannot be closed by a touch or by back, so only closeDialog or the end of the
        // activity removes it.
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.setCancelable(false);
    }


    private void closeDialog() {
        // Any dismiss failure is logged and swallowed, and the field is cleared in finally either
        // way, so the next offline event can show a new dialog.
        try {
            if (mCustomDialog != null && mCustomDialog.isShowing()) {
                mCustomDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCustomDialog = null;
        }
    }
}
