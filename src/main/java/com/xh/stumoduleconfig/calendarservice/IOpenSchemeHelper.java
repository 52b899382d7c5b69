/*
 * Lazily created singleton that fans scheme-opening events out to registered listeners. It handles
 * either a plain TaskDetail or a TaskDetail with a SED JSON string. Listeners live in a list that
 * is built on first add, skips null and duplicate entries, and is set to null by
 * clearListenerList. A later add starts a fresh, empty list, and until then both dispatch methods
 * do nothing.
 */
package com.xh.stumoduleconfig.calendarservice;

import com.xh.business_module.db.TaskDetail;

import java.util.ArrayList;
import java.util.List;

public class IOpenSchemeHelper {
    private static volatile IOpenSchemeHelper instance;

    /**
     * Null before the first add and after clearListenerList; dispatch and removal treat null as
     * having no listeners.
     */
    private List<IOpenSchemeListener> iOpenSchemeListeners;

    public static IOpenSchemeHelper getInstance() {
        if (instance == null) {
            synchronized (IOpenSchemeHelper.class) {
                if (instance == null) {
                    instance = new IOpenSchemeHelper();
                }
            }
        }
        return instance;
    }


    private IOpenSchemeHelper() {

    }


    public void openScheme(TaskDetail taskDetail) {
        if (iOpenSchemeListeners != null) {
            // Loops over a copy, so a listener that removes itself while opening a scheme does not
            // disturb the iteration.
            for (IOpenSchemeListener listener : new ArrayList<>(iOpenSchemeListeners)) {
                listener.openScheme(taskDetail);
            }
        }
    }

    public void openSedScheme(TaskDetail taskDetail, String sedSchemeJsonStr) {
        if (iOpenSchemeListeners != null) {
            for (IOpenSchemeListener listener : new ArrayList<>(iOpenSchemeListeners)) {
                listener.openSedScheme(taskDetail, sedSchemeJsonStr);
            }
        }
    }


    /**
     * The list is created even when the argument is null. contains uses equals, so the same
     * listener is never stored twice.
     */
    public void addOpenSchemeListener(IOpenSchemeListener iOpenSchemeListener) {
        if (iOpenSchemeListeners == null) {
            iOpenSchemeListeners = new ArrayList<>();
        }
        if (iOpenSchemeListener == null) {
            return;
        }
        if (!iOpenSchemeListeners.contains(iOpenSchemeListener)) {
            iOpenSchemeListeners.add(iOpenSchemeListener);
        }
    }

    /**
     * Removes by equals; removing a listener that is not registered, or passing null, changes
     * nothing.
     */
    public void removeOpenSchemeListener(IOpenSchemeListener iOpenSchemeListener) {
        if (iOpenSchemeListeners == null) {
            return;
        }
        if (iOpenSchemeListener == null) {
            return;
        }
        iOpenSchemeListeners.remove(iOpenSchemeListener);
    }

    public void clearListenerList() {
        iOpenSchemeListeners = null;
    }

    /**
     * Empty defaults let a listener implement only one of the two opening paths.
     */
    public interface IOpenSchemeListener {
        /**
         * 开始执行脚本
         *
         * @param taskDetail 任务详情
         */
        default void openScheme(TaskDetail taskDetail) {

        }

        /**
         * SED脚本用于执行快捷SED脚本
         *
         * @param taskDetail       任务详情
         * @param sedSchemeJsonStr 脚本详情
         */
        default void openSedScheme(TaskDetail taskDetail, String sedSchemeJsonStr) {

        }
    }
}
