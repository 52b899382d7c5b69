/*
 * Keeps a listener list that is created on first add and forwards each changed micro-class bean to
 * every registered listener in registration order. Null and already-registered listeners are
 * ignored, and clearing drops the whole list so later broadcasts do nothing until the next add.
 */
package com.xh.microclass.mp4.viewmodel.listener;

import com.xh.microclass.mp4.data.bean.MicroClassBean;

import java.util.ArrayList;
import java.util.List;

public class OnMicroClassChangeHelper {
    public interface OnMicroClassChangeListener {
        void onChanged(MicroClassBean microClassBean);
    }

    private List<OnMicroClassChangeListener> onProgressChangeListenerList;

    public void doChanged(MicroClassBean microClassBean){
        if(onProgressChangeListenerList != null){
            // Iterating a copy lets a listener add or remove listeners inside onChanged without a
            // ConcurrentModificationException; such changes apply from the next doChanged.
            List<OnMicroClassChangeListener> tempList = new ArrayList<>(onProgressChangeListenerList);
            for(OnMicroClassChangeListener onMicroClassChangeListener : tempList){
                onMicroClassChangeListener.onChanged(microClassBean);
            }
        }
    }

    public void addMicroClassChangeListener(OnMicroClassChangeListener onMicroClassChangeListener){
        if(onProgressChangeListenerList == null){
            onProgressChangeListenerList = new ArrayList<>();
        }
        if(onMicroClassChangeListener != null && !onProgressChangeListenerList.contains(onMicroClassChangeListener)) {
            onProgressChangeListenerList.add(onMicroClassChangeListener);
        }
    }

    public void removeMicroClassChangeListener(OnMicroClassChangeListener onMicroClassChangeListener){
        if (onProgressChangeListenerList != null && onMicroClassChangeListener != null) {
            onProgressChangeListenerList.remove(onMicroClassChangeListener);
        }
    }

    public void clearListenerList(){
        // Setting null rather than emptying means the next add creates a new list.
        this.onProgressChangeListenerList = null;
    }
}
