/*
 * Keeps one process-wide StuWenDaCallback. Other code registers it with setStuWenDaCallback and
 * reads it with getStuWenDaCallback, which returns null until a callback has been set.
 */
package com.xh.wenda.stu.manager;

public class StuWenDaModuleHelper {
    private static StuWenDaModuleHelper instance;
    private StuWenDaCallback stuWenDaCallback;

    private StuWenDaModuleHelper() {

    }

    /**
     * Creates the helper lazily, checking instance again inside the class lock so two threads that
     * both pass the first check don't each construct one.
     */
    public static StuWenDaModuleHelper getInstance() {
        if (instance == null) {
            synchronized (StuWenDaModuleHelper.class) {
                if (instance == null) {
                    instance = new StuWenDaModuleHelper();
                }
            }
        }
        return instance;
    }

    public StuWenDaCallback getStuWenDaCallback() {
        return stuWenDaCallback;
    }

    public void setStuWenDaCallback(StuWenDaCallback stuWenDaCallback) {
        this.stuWenDaCallback = stuWenDaCallback;
    }

    /**
     * The base callback always permits new notes and does nothing in addNote; any real behaviour
     * comes from overriding these methods.
     */
    public static class StuWenDaCallback {

        public boolean canAddNewNote() {
            return true;
        }

        public void addNote(String strokes, String imagePath, String thumbPath) {
        }

    }
}
