/*
 * Holds one replaceable teacher-side callback in a lazily created, lock-checked singleton; the
 * callback type has no members yet.
 */
package com.xh.synchronous.manager;

public class TeaSynModuleHelper {

    private static TeaSynModuleHelper teaSynModuleHelper;

    private TeaSynCallback teaSynCallback;

    private TeaSynModuleHelper() {
    }

    public static TeaSynModuleHelper getInstance() {
        if (teaSynModuleHelper == null) {
            synchronized (TeaSynModuleHelper.class) {
                if (teaSynModuleHelper == null) {
                    teaSynModuleHelper = new TeaSynModuleHelper();
                }
            }
        }
        return teaSynModuleHelper;
    }

    public TeaSynCallback getTeaSynCallback() {
        // Null until setTeaSynCallback is called; each call replaces the stored callback.
        return teaSynCallback;
    }

    public void setTeaSynCallback(TeaSynCallback teaSynCallback) {
        this.teaSynCallback = teaSynCallback;
    }

    public static class TeaSynCallback {
    }

}
