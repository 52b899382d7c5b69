/*
 * Keeps a process-wide list of listeners for desktop changes on the preparation screen and calls
 * each one when doChange runs. A listener is called once as soon as it is added, so it starts in
 * step with the current desktop. clearAll drops every listener.
 */
package com.xh.business_module.desktophelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Discription: 准备界面桌面变化的监听
 */
public class PrepareDeskChangeHelper {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PrepareDeskChangeHelper instance;

    private List<IDeskChangeListener> deskChangeListenerList;

    //单例
    public static PrepareDeskChangeHelper getInstance() {
        if (instance == null) {
            synchronized (PrepareDeskChangeHelper.class) {
                if (instance == null) {
                    instance = new PrepareDeskChangeHelper();
                }
            }
        }
        return instance;
    }

    private PrepareDeskChangeHelper() {
    }

    public void doChange() {
        if (deskChangeListenerList != null) {
            for (IDeskChangeListener listener : deskChangeListenerList) {
                listener.onChange();
            }
        }
    }

    /**
     * After this nothing is notified until listeners are added again.
     */
    public void clearAll() {
        deskChangeListenerList = null;
    }

    public void addDeskChangeHelperListener(IDeskChangeListener deskChangeListener) {
        if (deskChangeListenerList == null) {
            deskChangeListenerList = new ArrayList<>();
        }
        // Null or already-registered listeners are not added again, but any non-null listener
        // passed in still gets one onChange call.
        if (deskChangeListener != null && !deskChangeListenerList.contains(deskChangeListener)) {
            deskChangeListenerList.add(deskChangeListener);
        }
        if (deskChangeListener != null) {
            deskChangeListener.onChange();
        }
    }

    public void removeDeskChangeHelperListener(IDeskChangeListener deskChangeHelperListener) {
        if (deskChangeListenerList != null && deskChangeHelperListener != null) {
            deskChangeListenerList.remove(deskChangeHelperListener);
        }
    }

    public interface IDeskChangeListener {
        void onChange();
    }
}
