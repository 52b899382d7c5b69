/*
 * Fans a config change, made of an open flag and a limit, out to registered listeners. The
 * listeners sit in a lazily created list that rejects null and duplicate entries.
 */
package com.xh.question.viewmodel.listener;

import java.util.ArrayList;
import java.util.List;

public class OnConfigChangeHelper {

    private List<OnConfigChangeListener> onConfigChangeListenerList;

    public void doConfigChange(boolean isOpen, int limit){
        if(onConfigChangeListenerList != null){
            // Dispatch runs over a snapshot, so a listener that adds or removes listeners in its
            // callback avoids a ConcurrentModificationException; removed ones still get this
            // round, and added ones wait for the next.
            List<OnConfigChangeListener> list = new ArrayList<>();
            list.addAll(onConfigChangeListenerList);
            for(OnConfigChangeListener configChangeListener: list){
                configChangeListener.onConfigChange(isOpen, limit);
            }
        }
    }

    public void addConfigChangeListener(OnConfigChangeListener configChangeListener){
        if(onConfigChangeListenerList == null){
            onConfigChangeListenerList = new ArrayList<>();
        }
        if(configChangeListener != null && !onConfigChangeListenerList.contains(configChangeListener)){
            onConfigChangeListenerList.add(configChangeListener);
        }
    }
    public void removeConfigChangeListener(OnConfigChangeListener configChangeListener){
        if(onConfigChangeListenerList != null && configChangeListener != null){
            onConfigChangeListenerList.remove(configChangeListener);
        }
    }

    /**
     * Drops every listener; the next add creates a fresh list.
     */
    public void clearListenerList(){
        onConfigChangeListenerList = null;
    }

    public interface OnConfigChangeListener{
        void onConfigChange(boolean isOpen, int limit);
    }

}
