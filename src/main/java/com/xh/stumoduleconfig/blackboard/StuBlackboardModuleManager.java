/*
 * Sets up the student blackboard modules for a sync session. StuSyncSceneStatusHelper sends type
 * 15 here, and entering starts four quick-interaction managers sized to the sync area. Exiting
 * clears only the explanation manager.
 */
package com.xh.stumoduleconfig.blackboard;

import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.quickchoice.stu.manager.StuQuickChoiceManager;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;

public class StuBlackboardModuleManager {

    public static StuBlackboardModuleManager getInstance() {
        return StuBlackboardStatusHelperHolder.INSTANCE;
    }

    private static class StuBlackboardStatusHelperHolder {
        private static StuBlackboardModuleManager INSTANCE = new StuBlackboardModuleManager();
    }


    /**
     * The type check repeats the caller's routing, so any other type does nothing. Each manager
     * gets the same width and height, in the order shown.
     */
    public void initSyn(int width, int height, int type,String taskId) {
        if (type == 15) {
            //快写
            QuickWriteStuManger.getInstance().init(width, height);
            //选择
            StuQuickChoiceManager.getInstance().init(width, height);
            //填空
            QuickAnswerManager.getInstance().init(width, height);
            //讲解
            ExplainStuManager.getInstance().init(width, height);
        }

    }

    /**
     * Only ExplainStuManager is cleared; the other three managers started in initSyn are not
     * touched here.
     */
    public void exitSyn() {
        ExplainStuManager.getInstance().clear();
    }
}
