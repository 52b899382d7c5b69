/*
 * Deprecated singleton that broadcasts a quick-choice on/off flag to the
 * OnQuickWriteStatusListener instances registered on it. The nested listener interface is declared
 * at the end of the class. Registering lazily creates the list and ignores null and duplicate
 * listeners.
 */
package com.xh.business_module.arouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 快捷抢答开关状态
 */
@Deprecated
public class QuickChoiceStatusHelper {

    private List<OnQuickWriteStatusListener> onSyncStatusListenerList;//控制打开快捷抢答

    /** 单例模式 */
    private static volatile QuickChoiceStatusHelper instance;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one instance.
     */
    public static QuickChoiceStatusHelper getInstance(){
        if(instance == null){
            synchronized(QuickChoiceStatusHelper.class){
                if(instance == null){
                    instance = new QuickChoiceStatusHelper();
                }
            }
        }
        return instance;
    }

    //构造方法
    private QuickChoiceStatusHelper(){}

    /***************************快捷抢答开关状态监听器*********************************/
    public void doSyncQuickWriteStatus(boolean isOpen) {
        if (onSyncStatusListenerList != null) {
            // Iterates a snapshot, so a listener may unregister inside doStatus without affecting
            // this loop.
            for (OnQuickWriteStatusListener listener : new ArrayList<>(onSyncStatusListenerList)) {
                listener.doStatus(isOpen);
            }
        }
    }

    public void addSyncStatusQuickWriteListener(OnQuickWriteStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList == null) {
            onSyncStatusListenerList = new ArrayList<>();
        }
        // Duplicates are found with equals, so one listener added twice still gets each status
        // once.
        if (onSyncStatusListener != null && !onSyncStatusListenerList.contains(onSyncStatusListener)) {
            onSyncStatusListenerList.add(onSyncStatusListener);
        }
    }

    public void removeSyncQuickWriteStatusListener(OnQuickWriteStatusListener onSyncStatusListener) {
        if (onSyncStatusListenerList != null && onSyncStatusListener != null) {
            onSyncStatusListenerList.remove(onSyncStatusListener);
        }
    }

    /**
     * Drops every listener at once by nulling the list. doSyncQuickWriteStatus then does nothing
     * until an add recreates the list.
     */
    public void clearQuickWriteListenerList() {
        onSyncStatusListenerList = null;
    }


    public interface OnQuickWriteStatusListener {
        void doStatus(boolean open);
    }

}
