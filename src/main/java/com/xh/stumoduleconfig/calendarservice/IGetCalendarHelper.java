/*
 * Lazily created singleton that fans calendar fetch results out to registered listeners. It passes
 * the effective time on success or the message on failure. The listener list is built on first
 * add, ignores null and duplicate entries, and is nulled by clearListenerList. After that,
 * dispatch does nothing until another add rebuilds the list.
 */
package com.xh.stumoduleconfig.calendarservice;

import java.util.ArrayList;
import java.util.List;

public class IGetCalendarHelper {
    private static volatile IGetCalendarHelper instance;

    /**
     * Null before the first add and after clearListenerList; every method checks for this.
     */
    private List<ICalendarGetListener> iCalendarGetListeners;

    public static IGetCalendarHelper getInstance() {
        if (instance == null) {
            synchronized (IGetCalendarHelper.class) {
                if (instance == null) {
                    instance = new IGetCalendarHelper();
                }
            }
        }
        return instance;
    }


    private IGetCalendarHelper() {

    }


    public void doGetSuccess(long effectiveTime) {
        if (iCalendarGetListeners != null) {
            // Iterates a copy so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException; this also applies to the failure loop
            // below.
            for (ICalendarGetListener listener : new ArrayList<>(iCalendarGetListeners)) {
                listener.getCalendarSuccess(effectiveTime);
            }
        }
    }

    public void doGetFailed(String msg) {
        if (iCalendarGetListeners != null) {
            for (ICalendarGetListener listener : new ArrayList<>(iCalendarGetListeners)) {
                listener.getFailed(msg);
            }
        }
    }

    /**
     * The list is created before the null check, so adding null still leaves an empty list. A
     * listener added twice is stored, and notified, only once.
     */
    public void addGetCalendarListener(ICalendarGetListener iCalendarGetListener) {
        if (iCalendarGetListeners == null) {
            iCalendarGetListeners = new ArrayList<>();
        }
        if (iCalendarGetListener == null) {
            return;
        }
        if (!iCalendarGetListeners.contains(iCalendarGetListener)) {
            iCalendarGetListeners.add(iCalendarGetListener);
        }
    }

    public void removeGetCalendarListener(ICalendarGetListener iCalendarGetListener) {
        if (iCalendarGetListeners == null) {
            return;
        }
        if (iCalendarGetListener == null) {
            return;
        }
        iCalendarGetListeners.remove(iCalendarGetListener);
    }

    public void clearListenerList() {
        iCalendarGetListeners = null;
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the outcome it needs.
     */
    public interface ICalendarGetListener {

        /**
         * 获取日历成功回调
         */
        default void getCalendarSuccess(long effectiveTime) {

        }

        /**
         * 日历获取失败
         */
        default void getFailed(String msg) {

        }
    }
}
