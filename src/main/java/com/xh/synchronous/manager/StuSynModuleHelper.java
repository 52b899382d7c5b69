/*
 * Holds one replaceable student-side callback in a lazily created singleton. StuSynCallback has
 * empty methods for screenshot counting, showing and hiding the handwriting canvas, and receiving
 * a screenshot, so a subclass overrides only what it needs.
 */
package com.xh.synchronous.manager;

import android.graphics.Bitmap;

public class StuSynModuleHelper {

    private static StuSynModuleHelper stuSynModuleHelper;
    private StuSynCallback stuSynCallback;

    private StuSynModuleHelper() {
    }

    public static StuSynModuleHelper getInstance() {
        // Checked again inside the class lock so that two threads racing here create the instance
        // only once.
        if (stuSynModuleHelper == null) {
            synchronized (StuSynModuleHelper.class) {
                if (stuSynModuleHelper == null) {
                    stuSynModuleHelper = new StuSynModuleHelper();
                }
            }
        }
        return stuSynModuleHelper;
    }

    public StuSynCallback getStuSynCallback() {
        // Null until setStuSynCallback is called; each later set replaces the previous callback.
        return stuSynCallback;
    }

    public void setStuSynCallback(StuSynCallback stuSynCallback) {
        this.stuSynCallback = stuSynCallback;
    }

    public static class StuSynCallback {
        /**
         * 获取学生是第几次截图
         */
        public void stuGetScreenshootNum() {
        }

        /**
         * 显示学生画布
         */
        public void stuShowHandWriting() {
        }

        /**
         * 隐藏学生画布
         */
        public void stuHideHandWriting() {
        }

        /**
         * 学生截图回调
         */
        public void screenShot(Bitmap screenShot) {
        }
    }
}
