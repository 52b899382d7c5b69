/*
 * Holds one process-wide StuPdfCallback that student-side code registers and other code fetches to
 * send a screenshot or to show or hide the handwriting layer. The callback is a class with empty
 * method bodies, so a subclass overrides only the events it needs.
 */
package com.xh.pdf.manager;

import android.graphics.Bitmap;

/**
 * 学生端模型与视图交互类
 */
public class StuPdfModuleHelper {
    /**
     * Stays null until setStuPdfCallback is called, so callers of getStuPdfCallback must check for
     * null.
     */
    private StuPdfCallback stuPdfCallback;

    private static StuPdfModuleHelper instance;

    private StuPdfModuleHelper() {
    }

    public static StuPdfModuleHelper getInstance() {
        if (instance == null) {
            // The lock is taken only while instance is still null, and the second check stops a
            // thread that waited on the lock from creating another instance.
            synchronized (StuPdfModuleHelper.class) {
                if (instance == null) {
                    instance = new StuPdfModuleHelper();
                }
            }
        }
        return instance;
    }

    public StuPdfCallback getStuPdfCallback() {
        return stuPdfCallback;
    }

    public void setStuPdfCallback(StuPdfCallback stuPdfCallback) {
        this.stuPdfCallback = stuPdfCallback;
    }

    public static class StuPdfCallback {

        /**
         * 发送截图指令
         */
        public void screenShot(Bitmap bitmap) {
        }

        /**
         * 显示手写板书
         */
        public void stuShowHandWriting() {

        }

        /**
         * 隐藏手写板书
         */
        public void stuHideHandWriting() {

        }

        public void stuGetScreenshootNum() {
        }
    }
}
