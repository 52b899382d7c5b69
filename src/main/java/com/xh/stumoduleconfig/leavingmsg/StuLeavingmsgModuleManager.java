/*
 * Singleton whose public managerStuLeavingmsg forwards to the private managerSynstuplayer.
 */
package com.xh.stumoduleconfig.leavingmsg;

public class StuLeavingmsgModuleManager {

    private static StuLeavingmsgModuleManager instance;

    private StuLeavingmsgModuleManager(){}

    /**
     * The lock is taken only while instance is still null, and the inner check keeps a second
     * thread from constructing another one.
     */
    public static StuLeavingmsgModuleManager getInstance() {
        if (instance == null) {
            synchronized (StuLeavingmsgModuleManager.class) {
                if (instance == null) {
                    instance = new StuLeavingmsgModuleManager();
                }
            }
        }
        return instance;
    }


    public void managerStuLeavingmsg(){
        managerSynstuplayer();
    }

    private void managerSynstuplayer(){

    }
}
