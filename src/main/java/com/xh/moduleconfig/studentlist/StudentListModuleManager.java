/*
 * Wires the student list feature for either the teacher or the student side, and forwards open,
 * close and listener calls to StudentListTeaManager. teaInit and stuInit each start their side's
 * listener at once. Each also hands SyncBridgeManager an observer that repeats that start when the
 * bridge calls back. The observer ignores the other side's callback.
 */
package com.xh.moduleconfig.studentlist;

import com.xh.business_module.arouter.IStudentListListener;
import com.xh.studentlist.manager.StudentListStuManager;
import com.xh.studentlist.manager.StudentListTeaManager;
import com.xh.synchronous.manager.SyncBridgeManager;

public class StudentListModuleManager {
    private static StudentListModuleManager instance;

    private StudentListModuleManager() {
    }

    public static StudentListModuleManager getInstance() {
        if (instance == null) {
            instance = new StudentListModuleManager();
        }
        return instance;
    }

    /**
     * 初始化老师端监听器
     */
    public void teaInit() {
        StudentListTeaManager.getInstance().initListener();
        // The observer's teacher callback repeats the same initListener call, and its student
        // callback is left empty here.
        SyncBridgeManager.getInstance().setSyncBridgeObserver(new SyncBridgeManager.SyncBridgeObserver() {
            @Override
            public void initStudentListTeaListener() {
                StudentListTeaManager.getInstance().initListener();
            }

            @Override
            public void initStudentListStuListener() {
            }
        });
    }

    /**
     * 初始化学生端监听器
     */
    public void stuInit() {
        StudentListStuManager.getInstance().initListener();
        // This mirrors teaInit: only the student callback re-runs
        // StudentListStuManager.initListener.
        SyncBridgeManager.getInstance().setSyncBridgeObserver(new SyncBridgeManager.SyncBridgeObserver() {
            @Override
            public void initStudentListTeaListener() {
            }

            @Override
            public void initStudentListStuListener() {
                StudentListStuManager.getInstance().initListener();
            }
        });
    }


    /**
     * 老师端向卡片发送请求打开学生名单
     */
    public void requestOpenStudentList() {
        // Delegates to the teacher-side manager, which handles what is sent to the card.
        StudentListTeaManager.getInstance().requestOpen();
    }

    /**
     * 老师端向卡片发送请求关闭学生名单
     */
    public void requestCloseStudentList() {
        StudentListTeaManager.getInstance().requestClose();
    }

    /**
     * 注册学生端的开关名单监听器
     *
     * @param listener
     */
    public void addOnStudentListListener(IStudentListListener listener) {
        // Null listeners are dropped here. Non-null ones go to the teacher-side manager, the same
        // place removeOnStudentListListener removes them from.
        if (listener != null) {
            StudentListTeaManager.getInstance().addOnStudentListListener(listener);
        }
    }

    /**
     * 注销学生端的开关名单监听器
     *
     * @param listener
     */
    public void removeOnStudentListListener(IStudentListListener listener) {
        if (listener != null) {
            StudentListTeaManager.getInstance().removeOnStudentListListener(listener);
        }
    }
}
