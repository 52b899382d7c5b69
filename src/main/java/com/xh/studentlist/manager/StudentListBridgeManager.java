/*
 * Lazily created singleton holding a single StudentListBridgeObserver, which callers fetch to
 * trigger initStudentListTeaListener.
 */
package com.xh.studentlist.manager;

public class StudentListBridgeManager {
    //======================= 单例 ==========================
    private static StudentListBridgeManager instance;

    private StudentListBridgeManager() {
    }

    public static StudentListBridgeManager getInstance() {
        if (instance == null)
            instance = new StudentListBridgeManager();
        return instance;
    }

    //======================= init ==========================
    private StudentListBridgeObserver mStudentListBridgeObserver;

    /**
     * Returns null until setStudentListBridgeObserver is called, so callers must check before
     * invoking initStudentListTeaListener.
     */
    public StudentListBridgeObserver getStudentListBridgeObserver() {
        return mStudentListBridgeObserver;
    }

    /**
     * Replaces any earlier observer; passing null clears it.
     */
    public void setStudentListBridgeObserver(StudentListBridgeObserver mStudentListBridgeObserver) {
        this.mStudentListBridgeObserver = mStudentListBridgeObserver;
    }

    public interface StudentListBridgeObserver {
        /**
         * 初始化学生列表的老师端监听
         */
        void initStudentListTeaListener();
    }
}
