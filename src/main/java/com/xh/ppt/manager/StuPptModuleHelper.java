/*
 * Holds one process-wide StuPptCallback for student-side PPT events: showing and hiding
 * handwriting, a captured screenshot, and a screenshot request. Code that reacts to these
 * registers a subclass through setStuPptCallback, and senders read it with getStuPptCallback.
 */
package com.xh.ppt.manager;

import android.graphics.Bitmap;

public class StuPptModuleHelper {

    private static StuPptModuleHelper instance;

    private StuPptModuleHelper() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static StuPptModuleHelper getInstance() {
        if (instance == null) {
            synchronized (StuPptModuleHelper.class) {
                if (instance == null) {
                    instance = new StuPptModuleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Null until set; each set replaces the previous callback, so only one receiver is held at a
     * time.
     */
    private StuPptModuleHelper.StuPptCallback stuPptCallback;

    public StuPptModuleHelper.StuPptCallback getStuPptCallback() {
        return stuPptCallback;
    }

    public void setStuPptCallback(StuPptModuleHelper.StuPptCallback stuPptCallback) {
        this.stuPptCallback = stuPptCallback;
    }


    /**
     * 学生的回调
     */
    public static class StuPptCallback {

        /**
         * 显示手写
         */
        public void stuShowHandWriting() {
        }

        /**
         * 隐藏手写
         */
        public void stuHideHandWriting() {
        }

        /**
         * 截屏之后
         *  @param bitmap 截取到的bitmap
         */
        public void screenShot(Bitmap bitmap) {
        }

        /**
         * 学生收到截屏请求
         */
        public void stuGetScreenshootNum() {
        }

    }
}
