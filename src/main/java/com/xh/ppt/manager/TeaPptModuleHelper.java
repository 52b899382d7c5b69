/*
 * Holds one process-wide TeaPptCallback for the teacher side, reached through getInstance.
 */
package com.xh.ppt.manager;

public class TeaPptModuleHelper {

    private static TeaPptModuleHelper instance;

    private TeaPptModuleHelper() {
    }

    /**
     * The instance is created lazily under a class lock on first use.
     */
    public static TeaPptModuleHelper getInstance() {
        if (instance == null) {
            synchronized (TeaPptModuleHelper.class) {
                if (instance == null) {
                    instance = new TeaPptModuleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 老师的回调函数
     */
    private TeaPptCallback teaPptCallback;

    /**
     * Returns null until setTeaPptCallback is called; a later set replaces the earlier one.
     */
    public TeaPptCallback getTeaPptCallback() {
        return teaPptCallback;
    }

    public void setTeaPptCallback(TeaPptCallback teaPptCallback) {
        this.teaPptCallback = teaPptCallback;
    }

    /**
     * 老师的回调函数
     */
    public static class TeaPptCallback {


    }

}
