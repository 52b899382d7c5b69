/*
 * Process-wide singleton holding at most one OnPreStartQuickWriteListener; doPreStartQuickWrite
 * forwards a single onPreStart call to it. Registering a listener replaces the previous one, and
 * passing null makes the trigger a no-op.
 */
package com.xh.business_module.quickhandwrite.tea.manager;

/**
 * 描    述：预开始速写的辅助类
 */
public class PreStartQuickWriteHelper {
    /**
     * volatile so double-checked locking in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile PreStartQuickWriteHelper instance;
    private OnPreStartQuickWriteListener mOnPreStartQuickWriteListener;

    public static PreStartQuickWriteHelper getInstance() {
        if (instance == null) {
            synchronized (PreStartQuickWriteHelper.class) {
                if (instance == null) {
                    instance = new PreStartQuickWriteHelper();
                }
            }
        }
        return instance;
    }

    private PreStartQuickWriteHelper() {
    }

    public void doPreStartQuickWrite() {
        // With no listener registered the call is silently dropped.
        if (mOnPreStartQuickWriteListener != null) {
            mOnPreStartQuickWriteListener.onPreStart();
        }
    }

    public interface OnPreStartQuickWriteListener {
        void onPreStart();
    }

    public void setOnPreStartQuickWriteListener(OnPreStartQuickWriteListener listener) {
        this.mOnPreStartQuickWriteListener = listener;
    }

}
