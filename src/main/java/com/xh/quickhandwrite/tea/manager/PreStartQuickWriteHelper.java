/*
 * Lazily created process-wide singleton that relays a pre-start signal to one listener: each
 * doPreStartQuickWrite call invokes onPreStart on whichever listener was set last, and does
 * nothing while none is set.
 */
package com.xh.quickhandwrite.tea.manager;

public class PreStartQuickWriteHelper {

    public interface OnPreStartQuickWriteListener {
        void onPreStart();
    }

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
        if (mOnPreStartQuickWriteListener != null) {
            mOnPreStartQuickWriteListener.onPreStart();
        }
    }

    public void setOnPreStartQuickWriteListener(OnPreStartQuickWriteListener onPreStartQuickWriteListener) {
        // Replaces any earlier listener; passing null detaches it, so later pre-start calls are
        // silently dropped.
        mOnPreStartQuickWriteListener = onPreStartQuickWriteListener;
    }
}
