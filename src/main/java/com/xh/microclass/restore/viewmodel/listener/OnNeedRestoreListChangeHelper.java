/*
 * Keeps a list of listeners and sends each registered one the flag for whether restorable files
 * exist, together with the entity list. The list is created on the first add and set back to null
 * by clearListenerList, so dispatch and remove both do nothing while it is absent.
 */
package com.xh.microclass.restore.viewmodel.listener;

import com.xh.business_module.db.MicroRestoreEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 录屏复原模块，本地录屏文件数据源变更辅助类
 */

public class OnNeedRestoreListChangeHelper {

    /**
     * Null until the first add and again after clearListenerList; holds each listener at most
     * once.
     */
    private List<OnNeedRestoreListChangeListener> onNeedRestoreListChangeListenerList;

    public void doRestoreClassListChange(boolean hasFile, List<MicroRestoreEntity> microClassList) {
        if (onNeedRestoreListChangeListenerList != null) {
            // Loops over a snapshot, so a listener that adds or removes listeners inside onResult
            // does not change the list being iterated.
            List<OnNeedRestoreListChangeListener> copyAfterVisitIndexCallbackList = new ArrayList<>(onNeedRestoreListChangeListenerList);
            for (OnNeedRestoreListChangeListener onNeedRestoreListChangeListener : copyAfterVisitIndexCallbackList) {
                onNeedRestoreListChangeListener.onResult(hasFile,microClassList);
            }
        }
    }

    public void addOnNeedRestoreListChangeListener(OnNeedRestoreListChangeListener onNeedRestoreListChangeListener) {
        if (onNeedRestoreListChangeListenerList == null) {
            onNeedRestoreListChangeListenerList = new ArrayList<>();
        }
        // Null listeners and ones already present (compared by equals) are ignored, so registering
        // twice still gives a single call per dispatch.
        if (onNeedRestoreListChangeListener != null && !onNeedRestoreListChangeListenerList.contains(onNeedRestoreListChangeListener)) {
            onNeedRestoreListChangeListenerList.add(onNeedRestoreListChangeListener);
        }
    }

    public void removeOnNeedRestoreListChangeListener(OnNeedRestoreListChangeListener onNeedRestoreListChangeListener) {
        if (onNeedRestoreListChangeListenerList != null && onNeedRestoreListChangeListener != null) {
            onNeedRestoreListChangeListenerList.remove(onNeedRestoreListChangeListener);
        }
    }

    public void clearListenerList() {
        onNeedRestoreListChangeListenerList = null;
    }

    public interface OnNeedRestoreListChangeListener {
        void onResult(boolean hasFile, List<MicroRestoreEntity> microClassList);
    }

}
