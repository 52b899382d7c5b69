/*
 * Broadcasts a micro-class list to registered listeners, held in a list created on first add and
 * discarded by clearListenerList. Null and duplicate listeners are rejected on add, and removing
 * one that was never added changes nothing.
 */
package com.xh.microclass.mp4.viewmodel.listener;

import com.xh.microclass.mp4.data.bean.MicroClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课列表的变化Helper
 */
public class OnMicroClassListChangeHelper {
    public interface OnMicroClassListChangeListener{
        /**
         * 回传数据
         * @param microClassBeanList 适配器数据
         */
        void onResult(List<MicroClassBean> microClassBeanList);
    }

    private List<OnMicroClassListChangeListener> onMicroClassListChangeListenerList;

    public void doMicroClassListChange(List<MicroClassBean> microClassBeanList){
        if(onMicroClassListChangeListenerList != null){
            // The copy keeps the loop valid if a listener registers or unregisters while receiving
            // onResult; the change counts from the next broadcast.
            List<OnMicroClassListChangeListener> tempList = new ArrayList<>(onMicroClassListChangeListenerList);
            for(OnMicroClassListChangeListener onMicroClassListChangeListener: tempList){
                onMicroClassListChangeListener.onResult(microClassBeanList);
            }
        }
    }

    public void addMicroClassListChangeListener(OnMicroClassListChangeListener onMicroClassListChangeListener){
        if(onMicroClassListChangeListenerList == null){
            onMicroClassListChangeListenerList = new ArrayList<>();
        }
        // Duplicates are detected with contains, so they are judged by the listener's equals.
        if(onMicroClassListChangeListener != null && !onMicroClassListChangeListenerList.contains(onMicroClassListChangeListener)) {
            onMicroClassListChangeListenerList.add(onMicroClassListChangeListener);
        }
    }

    public void removeMicroClassListChangeListener(OnMicroClassListChangeListener onMicroClassListChangeListener){
        if (onMicroClassListChangeListenerList != null && onMicroClassListChangeListener != null) {
            onMicroClassListChangeListenerList.remove(onMicroClassListChangeListener);
        }
    }

    public void clearListenerList(){
        // After this, doMicroClassListChange returns without calling anyone until a new listener
        // is added.
        this.onMicroClassListChangeListenerList = null;
    }
}
