/*
 * A process-wide relay that lets student-side code fire hand-up and handwriting-view events
 * without a reference to whoever handles them. A receiver registers a listener, and the matching
 * do or show method forwards each call to it. Each listener slot holds a single receiver, so a
 * later setter call replaces the earlier one. Calls made while no receiver is set are dropped.
 */
package com.xh.record_sound.manager;

public class StuSoundPlayerHelper {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads only a fully
     * built instance.
     */
    private static volatile StuSoundPlayerHelper instance = null;

    public static StuSoundPlayerHelper getInstance() {
        if (null == instance) {
            synchronized (StuSoundPlayerHelper.class) {
                if (null == instance) {
                    instance = new StuSoundPlayerHelper();
                }
            }
        }
        return instance;
    }

    // 手举操作接口
    HandsUpListener mHandsUpListener;

    public interface HandsUpListener {
        void sendStuHandsUpToTea(String taskId, int currentProgress);
    }

    public void setHandsUpListener(HandsUpListener listener) {
        mHandsUpListener = listener;
    }

    public void doSendStuHandsUpToTea(String taskId, int stuCurrentProgress) {
        if (null != mHandsUpListener) {
            mHandsUpListener.sendStuHandsUpToTea(taskId, stuCurrentProgress);
        }
    }

    WendaListener mWendaListener;

    public interface WendaListener {
        void isShowWendaHandwritingview(boolean isShow);
    }

    public void setWendaListener(WendaListener listener) {
        mWendaListener = listener;
    }

    public void showOrHideWendaHandwritingview(boolean isShow) {
        if (null != mWendaListener) {
            mWendaListener.isShowWendaHandwritingview(isShow);
        }
    }

}
