/*
 * Student-side blackboard manager singleton whose lifecycle and listener methods have empty
 * bodies, so calling them changes nothing. getStatus always returns STATUS_CLOSE, and
 * getSyncActivitySimpleName returns this class's simple name.
 */
package com.xh.stumoduleconfig.blackboard;

import com.xh.moduleconfig.blackboard.OnIBlackboardStatusHelper;

public class IBlackboardStuManager {

    /**
     * Status codes for getStatus; the shown code returns only STATUS_CLOSE.
     */
    public static final int STATUS_CLOSE = 1;
    public static final int STATUS_DOING = 2;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile IBlackboardStuManager instance;

    public static IBlackboardStuManager getInstance() {
        if (instance == null) {
            synchronized (IBlackboardStuManager.class) {
                if (instance == null) {
                    instance = new IBlackboardStuManager();
                }
            }
        }
        return instance;
    }


    private IBlackboardStuManager() {
    }


    public String getSyncActivitySimpleName() {
        return IBlackboardStuManager.class.getSimpleName();
    }


    public void init() {

    }


    public int getStatus() {
        return STATUS_CLOSE;
    }


    public void startBlackboard() {

    }


    public void close() {

    }

    public void addBlackboardStatusListener(OnIBlackboardStatusHelper.OnBlackboardStatusListener onBlackboardStatusListener) {

    }

    public void removeBlackboardStatusListener(OnIBlackboardStatusHelper.OnBlackboardStatusListener onBlackboardStatusListener) {

    }

    public void clearAll() {

    }
}
