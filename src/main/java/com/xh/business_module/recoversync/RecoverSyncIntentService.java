/*
 * A background service takes a sync request (a route path, a task id and extras) and opens the
 * matching screen from the current activity, unless the classroom state forbids it. Requests are
 * handled one at a time on the worker thread. Each one waits while SynRecoverHelper.isPreEnterSync
 * is set, then passes through the guards: class ended, same task already synced, sign-out pending
 * or done. If it passes, the flag is set, the task id is broadcast, and a launch intent is built
 * with route-specific extras and started on the main thread.
 */
package com.xh.business_module.recoversync;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.constants.ActivityLaunchHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ViewHandler;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class RecoverSyncIntentService extends IntentService {
    private final static String TAG = "RecoverSyncIntentService";

    public final static String RECOVER_SYNC_ACTION = "recover_sync_action";


    public RecoverSyncIntentService(String name) {
        super(name);
    }

    public RecoverSyncIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The loop polls every 200 ms. This method only sets the flag further down, so each launch
        // holds back the next request until the flag is cleared.
        while (SynRecoverHelper.isPreEnterSync) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        String routerPath = intent.getStringExtra("routerPath");
        String taskid;
        // For the sign route, the duplicate check uses parent_task_id; enterSign puts the sub-task
        // id in taskId.
        if ("/sign/StuUnFinishSignActivity".equals(routerPath)) {
            taskid = intent.getStringExtra("parent_task_id");
        } else {
            //课前预习 直播等taskId是自己本身
            taskid = intent.getStringExtra("taskId");
        }

        //判定课堂下课了
        if (UpClassStateHelper.isEndUpClass()) {
            HLog.d("chf", "学生课堂已经下课，不能被其他同步带走");
            StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
            return;
        }

        // A null id is turned into an empty string so the equals check cannot throw. An empty id
        // still matches a current sync whose task id is also empty.
        if (taskid == null) {
            taskid = "";
        }
        if (SynRecoverHelper.isSynStatus() && taskid.equals(SynRecoverHelper.getSynTaskId())) {
            LogUtils.v("chf", "相同任务忽略 " + taskid);
            return;
        }

        //判定如果当前在获取到获取签退成功到签退这段时间内不能被同步带走
        if (StudentClassRoomConfig.getInstance().getSignOutTempStatus()) {
            HLog.d("chf", "当前在学生获取签退到成功签退之间，不能被其他同步带走");
            return;
        }
        //判定如果当前学生签退成功了，课堂详情获取失败或者课堂未下课，在接口请求响应去收到心跳。不能被其他同步带走
        if (StudentClassRoomConfig.getInstance().getSignOutSuccess()) {
            HLog.d("chf", "当前学生签退成功了，课堂详情获取失败/未下课 接口请求响应过程收到心跳。不能被其他同步带走");
            //此时停止同步打开动作
            StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
            return;
        }

        // With no current activity, the request is dropped before isPreEnterSync is set, so later
        // requests are not blocked.
        final BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (baseActivity == null) {
            return;
        }
        SynRecoverHelper.isPreEnterSync = true;
        HLog.v("chf", "打开" + routerPath + " taskid " + taskid);
        ContextMessage.sendMsg("action_new_syn_task", taskid);
        final Intent newIntent = new Intent();
        newIntent.setClassName(baseActivity, ActivityLaunchHelper.getClassName(routerPath));
        // SynStuPlayerActivity and SynStuActivity get only the nested "bundle" extra. The sign
        // route gets every extra copied flat. Other routes get every extra both flat and nested
        // under "bundle".
        if ("SynStuPlayerActivity".equals(routerPath) || "SynStuActivity".equals(routerPath)) {
            newIntent.putExtra("bundle", intent.getBundleExtra("bundle"));
        } else if ("/sign/StuUnFinishSignActivity".equals(routerPath)) {
            newIntent.putExtras(intent.getExtras());

            SynEnterManager.EnterSignType enterSignType =
                    (SynEnterManager.EnterSignType) intent.getSerializableExtra("enterSignType");
            HLog.v("chf", "打开" + routerPath + " subTaskId " + intent.getStringExtra("taskId"));

            HLog.v("chf", "打开签到类型enterSignType:" + enterSignType);
            // Only BEFORE_HAND_SIGN turns on the sign-out temp status, which makes the guard above
            // reject later requests while it stays on.
            if (enterSignType == SynEnterManager.EnterSignType.BEFORE_HAND_SIGN) {
                //开启临时状态
                StudentClassRoomConfig.getInstance().setSignOutTempStatus(true);
            }
        } else {
            //课前预习 直播 等类型newIntent传入整个bundle
            newIntent.putExtras(intent.getExtras());
            newIntent.putExtra("bundle", intent.getExtras());
        }

        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through ViewHandler; the timeout-reset message goes out
                // just before the activity starts.
                ContextMessage.sendMsg("RESET_SYN_TIMEOUT", null);
                baseActivity.startActivity(newIntent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZhLog.log("同步阻塞任务销毁.................");
    }
}
