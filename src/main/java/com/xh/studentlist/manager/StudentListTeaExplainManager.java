/*
 * Process-wide singleton that holds one externally supplied
 * IStudentListTeaExplainManagerInterface, through which the teacher-side list starts, stops and
 * clears explain calls. The held reference stays null until the setter runs, and every caller in
 * StudentListTeaManager checks it for null before use.
 */
package com.xh.studentlist.manager;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;

public class StudentListTeaExplainManager {
    private static StudentListTeaExplainManager instance;

    private StudentListTeaExplainManager() {
    }

    /**
     * Only one implementation is held at a time; setting a new one replaces the old one, and
     * setting null turns every explain call off.
     */
    private IStudentListTeaExplainManagerInterface iStudentListTeaExplainManagerInterface;

    public IStudentListTeaExplainManagerInterface getiStudentListTeaExplainManagerInterface() {
        return iStudentListTeaExplainManagerInterface;
    }

    public void setiStudentListTeaExplainManagerInterface(IStudentListTeaExplainManagerInterface iStudentListTeaExplainManagerInterface) {
        this.iStudentListTeaExplainManagerInterface = iStudentListTeaExplainManagerInterface;
    }

    /**
     * Uses the same double-checked creation under a class lock as the other list managers.
     */
    public static StudentListTeaExplainManager getInstance() {
        if (instance == null) {
            synchronized (StudentListTeaExplainManager.class) {
                if (instance == null) {
                    instance = new StudentListTeaExplainManager();
                }
            }
        }
        return instance;
    }


    /**
     * Contract driven by StudentListTeaManager. teaStartConversation runs when a student is
     * connected. teaHangUpExplain runs on every hang-up path. teaClear runs only after hanging up
     * when the list is closed.
     */
    public interface IStudentListTeaExplainManagerInterface {

        /**
         * 老师主动发起通话
         * @param studentId
         * @param studentName
         */
        void teaStartConversation(int studentId, String studentName);

        /**
         * 老师主动挂断通话
         */
        void teaHangUpExplain();


        /**
         * StudentListTeaManager registers here when the list opens, so the implementation can
         * report a stopped call back through onStopCall.
         */
        void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener);

        void teaClear();
    }
}
