/*
 * Holds one replaceable implementation of the explanation interface, so the teacher hands-up code
 * can clear, start a conversation with a student, close it and register a callback without knowing
 * the implementation. Until the setter runs, the getter returns null, and TutorTeaHandsUpManager
 * checks for null before each use.
 */
package com.xh.handsup.tea.manager;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;

/**
 * 讲解管理类
 */
public class TutorHandsupExplainManager {
    private static TutorHandsupExplainManager instance;
    private ITutorHandsupExplainManagerInterface iTutorHandsupExplainManagerInterface;

    private TutorHandsupExplainManager() {

    }

    public static TutorHandsupExplainManager getInstance() {
        if (instance == null) {
            synchronized (TutorHandsupExplainManager.class) {
                if (instance == null) {
                    instance = new TutorHandsupExplainManager();
                }
            }
        }
        return instance;
    }

    public ITutorHandsupExplainManagerInterface getiTutorHandsupExplainManagerInterface() {
        return iTutorHandsupExplainManagerInterface;
    }

    public void setiTutorHandsupExplainManagerInterface(ITutorHandsupExplainManagerInterface iTutorHandsupExplainManagerInterface) {
        this.iTutorHandsupExplainManagerInterface = iTutorHandsupExplainManagerInterface;
    }

    public interface ITutorHandsupExplainManagerInterface {

        void teaClear();

        void teaStartConversation(int stuId, String stuName);

        /**
         * TutorTeaHandsUpManager passes a single true when it closes an explanation; how the flags
         * are read is up to the implementation.
         */
        void teaCloseExplain(boolean... data);

        void addTeaExplainListener(OnTutorTeaExplainListener tutorTeaExplainListener);
    }


}
