/*
 * Groups the leaving-message lifecycle calls for both roles. The student manager is initialized
 * and cleared directly. The teacher manager is initialized when permission is granted and cleared
 * when it is revoked. clearTea clears it fully, and classOverResetCount resets its count when a
 * class ends.
 */
package com.xh.moduleconfig.leavingmsg;

import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.leaveingmsg.tea.manager.LeavingMsgManager;

public class LeavingmsgModuleManager {

    private static LeavingmsgModuleManager instance = null;

    private LeavingmsgModuleManager() {
    }

    public static LeavingmsgModuleManager getInstance() {
        if (instance == null) {
            synchronized (LeavingmsgModuleManager.class) {
                if (instance == null) {
                    instance = new LeavingmsgModuleManager();
                }
            }
        }
        return instance;
    }

    public void managerLeavingmsg() {

    }

    public void initStu() {
        StuSendLeavingMsgManager.getInstance().init();
    }

    public void clearStu(){
        StuSendLeavingMsgManager.getInstance().clear();
    }

    public void initTea() {
        LeavingMsgManager.getInstance().init();
    }


    /**
     * 接收权限消息,权限开,初始化tea,权限关,clear
     *
     * @param permission 是否有权限
     */
    public void permissionTea(boolean permission) {
        if (permission) {
            initTea();
        } else {
            // Revoking permission calls clear(), while clearTea calls clearAll(), so the two
            // teacher teardowns stay separate.
            LeavingMsgManager.getInstance().clear();
        }
    }

    public void clearTea() {
        LeavingMsgManager.getInstance().clearAll();
    }

    public void classOverResetCount() {
        LeavingMsgManager.getInstance().resetCount();
    }
}
