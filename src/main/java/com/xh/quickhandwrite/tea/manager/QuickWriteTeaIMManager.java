/*
 * Teacher-side router for app-wide quick-write messages: init registers one listener with
 * ContextMessage, and each incoming action is matched in order against student sync requests,
 * connection recovery, generic recover actions, student submissions and screenshot callbacks.
 * Resync work is handed to QuickWriteTeaManger, either for a string of student ids or for every
 * student, and parsed submissions are counted there too. Screenshot callbacks are stored in the
 * database before a delayed capture starts.
 */
package com.xh.quickhandwrite.tea.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quickhandwrite.common.QuickWriteSubmitBean;

import java.util.List;

class QuickWriteTeaIMManager {
    private final String TAG = "QuickWriteTeaIMManager";

    private static volatile QuickWriteTeaIMManager instance;

    private QuickWriteTeaIMManager() {

    }

    public static QuickWriteTeaIMManager getInstance() {
        if (instance == null) {
            synchronized (QuickWriteTeaIMManager.class) {
                if (instance == null) {
                    instance = new QuickWriteTeaIMManager();
                }
            }
        }

        return instance;
    }

    /**
     * Until this runs no messages reach the router; clearAll does not undo it, since it only
     * clears KeepSyncManager's tool info.
     */
    public void init() {
        ContextMessage.addMessageListener(mIMessageListener);
    }

    public void clearAll() {
        KeepSyncManager.clearToolInfo();
    }

    private ContextMessage.IMessageListener mIMessageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object obj) {
            // The action is dereferenced directly, so a null action must not be posted to this
            // listener.
            if (action.equals("action_socket_stu_get_sync_task_action")) {//学生获取老师端同步任务
                // Student sync requests are answered only while no sync is running, class is in
                // session, and the request's classroom id matches the current one.
                if (OnSyncStatusHelper.getInstance().isNotSync() && UpClassStateHelper.isUpClass()) {
                    HLog.d(TAG, "学生上线 测试");
                    ClassRoomTaskSyncRecovery recovery = (ClassRoomTaskSyncRecovery) obj;
                    if (ClassRoomConfig.getInstance().getClassRoomId().equals(recovery.getClassRoomId())) {
                        String stuIds = recovery.getUserIds();
                        if (!TextUtils.isEmpty(stuIds)) {
                            QuickWriteTeaManger.getInstance().sendSynQuickWriteToStu(stuIds);
                        }
                    }
                }

            } else if (action.equals("teacher_connbax_status")) {//ws恢复
                // The payload is unboxed as a Boolean; only true triggers a full resend, false is
                // ignored.
                Boolean isConnect = (Boolean) obj;
                if (isConnect) {
                    QuickWriteTeaManger.getInstance().sendSynQuickWriteToAll();
                }
            } else if (KeepSyncManager.isRecoverAction2(action, 10)) {
                LLog.d(TAG, " action=" + action);
                String stuIds = KeepSyncManager.getRecoverActionUserIds(obj);
                if (!TextUtils.isEmpty(stuIds)) {
                    QuickWriteTeaManger.getInstance().sendSynQuickWriteToStu(stuIds);
                }
            } else if (action.equals("action_code_stu_submit_quick_write_answer")) {
                //老师端收到 学生端提交 消息
                HLog.d(TAG, "老师收到学生提交 消息：" + action);
                try {
                    String submitList = (String) obj;
                    if (submitList == null) {
                        return;
                    }
                    // A payload starting with "[" is parsed as a JSON list of submissions and each
                    // one is counted, so "[{…},{…}]" adds two; anything else is read as a single
                    // submission object, and a null or empty result counts nothing.
                    if (submitList.startsWith("[")) {
                        Gson gson = new Gson();
                        //解析数据
                        List<QuickWriteSubmitBean> submitBeans = gson.fromJson(submitList, new TypeToken<List<QuickWriteSubmitBean>>() {
                        }.getType());

                        if (submitBeans == null || submitBeans.size() == 0) {
                            return;
                        }
                        for (QuickWriteSubmitBean submitBean : submitBeans) {
                            QuickWriteTeaManger.getInstance().addSubmitNum(submitBean);
                        }
                    } else {
                        QuickWriteSubmitBean submitBean = GsonUtil.fromJson(QuickWriteSubmitBean.class, (String) obj);
                        if (submitBean == null) {
                            return;
                        }
                        QuickWriteTeaManger.getInstance().addSubmitNum(submitBean);
                    }

                } catch (Exception e) {
                    // A non-String payload or malformed JSON ends up here and is only printed, so
                    // no submission from that message is counted.
                    e.printStackTrace();
                }
            } else if ("action_create_callback_suc".equals(action)) {//截屏生成，反馈
                final ScreenshotBean screenshotBean = (ScreenshotBean) obj;
                // Only type 1 screenshots are handled, and only while screen-size sending is on or
                // commenting is active; other callbacks are ignored.
                if (screenshotBean != null && screenshotBean.getType() == 1) {
                    if (QuickWriteTeaSendHelper.isSendWidthAndHeight ||
                            OnSyncStatusHelper.getInstance().isComment()) {
                        // The current classroom id is stamped before insertOrReplaceData so the
                        // stored row belongs to this class, and the capture starts 300 ms later on
                        // the main thread with that row's id.
                        screenshotBean.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
                        ScreenshotBeanDaoHelper.newInstance().insertOrReplaceData(screenshotBean);
                        ViewHandler.runOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QuickWriteTeaManger.getInstance().startScreenShot(screenshotBean.getId());
                            }
                        }, 300L);
                    }
                }
            }

        }
    };
}
