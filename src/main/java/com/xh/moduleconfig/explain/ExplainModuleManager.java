/*
 * Connects several teacher-side features (quick write, reading, hand-raising and the student list)
 * to the shared explanation logic. managerExplain installs one adapter per feature, and each
 * adapter forwards its calls unchanged to ExplainTeaManager, or, for student stroke clearing, to
 * ExplainStuManager. A feature that calls its interface before managerExplain has run has nothing
 * installed by this class. stuClearAll clears the student-side explanation state directly.
 */
package com.xh.moduleconfig.explain;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.explain.tea.manager.ExplainTeaManager;
import com.xh.handsup.tea.manager.TutorHandsupExplainManager;
import com.xh.quickhandwrite.tea.manager.QuickWriteExplainManager;
import com.xh.reading.tea.manager.ReadingExplainManager;
import com.xh.studentlist.manager.StudentListTeaExplainManager;

public class ExplainModuleManager {

    private static ExplainModuleManager instance;

    private ExplainModuleManager() {

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the second
     * check inside it stops two threads that both saw null from each creating one.
     */
    public static ExplainModuleManager getInstance() {
        if (instance == null) {
            synchronized (ExplainModuleManager.class) {
                if (instance == null) {
                    instance = new ExplainModuleManager();
                }
            }
        }

        return instance;
    }

    /**
     * Delegates straight to the student manager with no teacher-side effect.
     */
    public void stuClearAll(){
        ExplainStuManager.getInstance().clearAll();
    }

    /**
     * 注册讲解功能接口
     */
    public void managerExplain() {
        // Each step sets a fresh adapter on a different feature manager, so the steps are
        // independent and their order does not change which calls reach ExplainTeaManager.
        managerQuickWrite();
        managerReading();
        managerTutorHandsup();
        managerStudentListTea();
    }

    /**
     * 管理速写讲解信息接口
     */
    private void managerQuickWrite() {
        // Quick write gets the fullest adapter: besides open, close, recovery, student switching
        // and listener registration, it can clear teacher strokes, switch colour transparency and
        // clear student strokes.
        QuickWriteExplainManager.getInstance().setiQuickWriteExplainManagerInterface(new QuickWriteExplainManager.IQuickWriteExplainManagerInterface() {
            @Override
            public void teaRecoveryStuExplain(boolean... enterStuCorrect) {
                // Varargs flags are passed on as the same array, so a call here with no flags
                // reaches recoveryStuExplain with no flags as well.
                ExplainTeaManager.getInstance().recoveryStuExplain(enterStuCorrect);
            }

            @Override
            public void teaCloseExplain(boolean... isRealCloseExplain) {
                ExplainTeaManager.getInstance().closeExplain(isRealCloseExplain);
            }

            @Override
            public void teaOpenExplain(boolean... enterStuCorrect) {
                ExplainTeaManager.getInstance().openExplain(enterStuCorrect);
            }

            @Override
            public void changedStuExplain(int userId, String userName) {
                ExplainTeaManager.getInstance().changedStuExplain(userId, userName);
            }

            // Interface names differ from their targets: clearTeaExplainStrokes maps to
            // clearTeaStrokes, and teaClear maps to clearData.
            @Override
            public void clearTeaExplainStrokes() {
                ExplainTeaManager.getInstance().clearTeaStrokes();
            }

            @Override
            public void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener) {
                ExplainTeaManager.getInstance().addTeaExplainListener(onTutorTeaExplainListener);
            }

            @Override
            public void teaClear() {
                ExplainTeaManager.getInstance().clearData();
            }

            // Unlike the other methods, this one goes to the student manager and clears the
            // teacher strokes held on the student side.
            @Override
            public void stuClearAllStrokes() {
                ExplainStuManager.getInstance().clearTeaStrokes();
            }

            @Override
            public void switchColor(boolean isTransparent) {
                ExplainTeaManager.getInstance().quickWriteSwitchColor(isTransparent);
            }
        });
    }

    /**
     * 管理阅读讲解信息接口
     */
    private void managerReading() {

        // Reading forwards the same calls as quick write, minus stroke clearing and colour
        // switching.
        ReadingExplainManager.getInstance().setiReadingExplainManagerInterface(new ReadingExplainManager.IReadingExplainManagerInterface() {
            @Override
            public void teaRecoveryStuExplain(boolean... enterStuCorrect) {
                ExplainTeaManager.getInstance().recoveryStuExplain(enterStuCorrect);
            }

            @Override
            public void teaCloseExplain(boolean... isRealCloseExplain) {
                ExplainTeaManager.getInstance().closeExplain(isRealCloseExplain);
            }

            @Override
            public void teaOpenExplain(boolean... enterStuCorrect) {
                ExplainTeaManager.getInstance().openExplain(enterStuCorrect);
            }

            @Override
            public void changedStuExplain(int userId, String userName) {
                ExplainTeaManager.getInstance().changedStuExplain(userId, userName);
            }

            @Override
            public void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener) {
                ExplainTeaManager.getInstance().addTeaExplainListener(onTutorTeaExplainListener);
            }

            @Override
            public void teaClear() {
                ExplainTeaManager.getInstance().clearData();
            }
        });
    }

    /**
     * 管理学生列表(老师端)讲解信息接口
     */
    private void managerStudentListTea() {
        // The student list can only start a conversation with a chosen student, hang one up,
        // register listeners and clear data; it never opens or closes an explanation directly.
        StudentListTeaExplainManager.getInstance().setiStudentListTeaExplainManagerInterface(new StudentListTeaExplainManager.IStudentListTeaExplainManagerInterface() {
            @Override
            public void teaHangUpExplain() {
                ExplainTeaManager.getInstance().hangUpExplain();
            }

            @Override
            public void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener) {
                ExplainTeaManager.getInstance().addTeaExplainListener(onTutorTeaExplainListener);
            }

            @Override
            public void teaStartConversation(int userId, String userName) {
                ExplainTeaManager.getInstance().startConversation(userId, userName);
            }

            @Override
            public void teaClear() {
                ExplainTeaManager.getInstance().clearData();
            }
        });
    }

    /**
     * 管理举手(老师端)讲解信息接口
     */
    private void managerTutorHandsup() {
        // Hand-raising closes explanations and starts conversations, passing stuId and stuName in
        // the userId and userName positions of startConversation.
        TutorHandsupExplainManager.getInstance().setiTutorHandsupExplainManagerInterface(new TutorHandsupExplainManager.ITutorHandsupExplainManagerInterface() {
            @Override
            public void teaCloseExplain(boolean... isRealCloseExplain) {
                ExplainTeaManager.getInstance().closeExplain(isRealCloseExplain);
            }

            @Override
            public void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener) {
                ExplainTeaManager.getInstance().addTeaExplainListener(onTutorTeaExplainListener);
            }

            @Override
            public void teaStartConversation(int stuId, String stuName) {
                ExplainTeaManager.getInstance().startConversation(stuId, stuName);
            }

            @Override
            public void teaClear() {
                ExplainTeaManager.getInstance().clearData();
            }
        });
    }

}
