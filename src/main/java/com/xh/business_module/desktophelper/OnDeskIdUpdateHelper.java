/*
 * Relays changes to the pre-class and in-class desktop ids to registered listeners.
 * doDeskIdsChange passes both ids to each listener in the order it was added. Listeners are added
 * without duplicates and can be removed one at a time or dropped together.
 */
package com.xh.business_module.desktophelper;

import java.util.ArrayList;
import java.util.List;

public class OnDeskIdUpdateHelper {

    private static volatile OnDeskIdUpdateHelper instance;

    /**
     * Null until the first add and again after clearListenerList; doDeskIdsChange does nothing
     * while it is null.
     */
    private List<OnDeskIdUpdateListener> onDeskIdUpdateListeners;

    public static OnDeskIdUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (OnDeskIdUpdateHelper.class) {
                if (instance == null) {
                    instance = new OnDeskIdUpdateHelper();
                }
            }
        }
        return instance;
    }

    private OnDeskIdUpdateHelper() {
    }


    /**
     * 课前课中列表数据发生变化
     * 执行
     */
    public void doDeskIdsChange(String prepareClassDeskId, String inClassDeskId) {
        if (onDeskIdUpdateListeners != null) {
            // Iterating a copy lets listeners unregister themselves inside onResult without
            // breaking the loop.
            for (OnDeskIdUpdateListener onMicroClassListChangeListener : new ArrayList<>(onDeskIdUpdateListeners)) {
                onMicroClassListChangeListener.onResult(prepareClassDeskId, inClassDeskId);
            }
        }
    }

    /**
     * 添加监听
     *
     * @param onDeskIdUpdateListener
     */
    public void addDeskIDChangeListener(OnDeskIdUpdateListener onDeskIdUpdateListener) {
        if (onDeskIdUpdateListeners == null) {
            this.onDeskIdUpdateListeners = new ArrayList<>();
        }

        // Null listeners and listeners already registered (matched by equals) are ignored.
        if (onDeskIdUpdateListener != null && !onDeskIdUpdateListeners.contains(onDeskIdUpdateListener)) {
            onDeskIdUpdateListeners.add(onDeskIdUpdateListener);
        }
    }

    /**
     * 移除监听
     *
     * @param onDeskIdUpdateListener
     */
    public void removeDeskIdChangeListener(OnDeskIdUpdateListener onDeskIdUpdateListener) {
        if (onDeskIdUpdateListeners != null && onDeskIdUpdateListener != null) {
            onDeskIdUpdateListeners.remove(onDeskIdUpdateListener);
        }
    }

    /**
     * 清空监听列表
     */
    public void clearListenerList() {
        // Drops the list entirely; the next add starts a new empty one.
        onDeskIdUpdateListeners = null;
    }


    /**
     * 课前课中列表数据发生变化
     */
    public interface OnDeskIdUpdateListener {

        /**
         * 返回课前课中desktopId
         *
         * @param prepareClassDeskId String
         * @param inClassDeskId      String
         */
        void onResult(String prepareClassDeskId, String inClassDeskId);
    }
}
