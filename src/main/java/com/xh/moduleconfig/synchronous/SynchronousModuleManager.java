/*
 * Opens the synchronous-class pages for teacher and student. On the teacher side, teaInit routes
 * the simple module's start requests into startSynTeaActivity. That method launches the page only
 * when both the box connection check and the audio recorder check pass. On the student side,
 * student2SynActivity checks the network, marks the student sync status, and hands a page name
 * plus the bean to SynEnterManager.
 */
package com.xh.moduleconfig.synchronous;

import android.content.Intent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.record.AudioRecorderCheckStatusHelper;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.ZhLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.simple.tea.manager.SimpleBridgeManager;
import com.xh.studentlist.manager.StudentListBridgeManager;
import com.xh.studentlist.manager.StudentListStuManager;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;

/**
 * 同课异构
 */
public class SynchronousModuleManager {

    private static SynchronousModuleManager instance;

    private SynchronousModuleManager() {

    }

    public static SynchronousModuleManager getInstance() {
        if (instance == null) {
            instance = new SynchronousModuleManager();
        }
        return instance;
    }


    /**
     * 初始化老师端观察者
     */
    public void teaInit() {
        // Requests that arrive through SimpleBridgeManager go through the same checks as direct
        // calls to startSynTeaActivity.
        SimpleBridgeManager.getInstance().setSimpleBridgeObserver(new SimpleBridgeManager.SimpleBridgeObserver() {
            @Override
            public void startSyncActivity(Intent intent) {
                startSynTeaActivity(intent);
            }
        });
    }

    /**
     * 启动老师端同课异构页面
     *
     * @param bundle
     */
    public void startSynTeaActivity(Intent bundle) {
        // The connection check runs first, so with no box connection the recorder is never
        // checked. Each failed check simply returns without opening anything.
        if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
            ZhLog.log("盒子还没有连接上");
            return;
        }
        if (!AudioRecorderCheckStatusHelper.getInstance().checkAudioRecorderStatus()) {
            return;
        }
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        bundle.setClass(activity, SynTeaActivity.class);
        activity.startActivity(bundle);
    }


    /**
     * 初始化学生端监听器
     */
    public void stuInit() {
        // The bridge's initStudentListTeaListener callback is answered by starting the
        // student-side StudentListStuManager listener.
        StudentListBridgeManager.getInstance().setStudentListBridgeObserver(new StudentListBridgeManager.StudentListBridgeObserver() {
            @Override
            public void initStudentListTeaListener() {
                StudentListStuManager.getInstance().initListener();
            }
        });
    }


    /**
     * 打开同课异构页面
     *
     * @param bean
     */
    public void student2SynActivity(SynchronousBean bean) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
        int synType = bean.getSynType();
        // The status is set only after the network check passes, so an offline call leaves it
        // unchanged.
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        String stuSynActivityName = "SynStuActivity";
        // synType 11 opens the player page
        if (synType == 11) {
            stuSynActivityName = "SynStuPlayerActivity";
        }
        // Any synType other than 11 falls back to SynStuActivity. The page is chosen by its name
        // string, not by a class.
        SynEnterManager.getInstance().enterSyn(stuSynActivityName, bean);
    }

}
