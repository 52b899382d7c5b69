/*
 * Reports the outcome of a paint download for a QuesStuNote, with a success flag and a message, to
 * every registered listener.
 */
package com.xh.question.viewmodel.listener;

import com.xh.question.data.bean.QuesStuNote;

import java.util.ArrayList;
import java.util.List;

public class OnDownPaintHelper {

    private List<OnDownPaintListener> onDownPaintListenerList;

    public void doDownPaintResult(boolean isSuccess, QuesStuNote quesStuNote, String msg){
        if(onDownPaintListenerList != null){
            // Iterating a snapshot lets a listener unregister itself from inside onResult without
            // a ConcurrentModificationException.
            List<OnDownPaintListener> listenerList = new ArrayList<>();
            listenerList.addAll(onDownPaintListenerList);
            for(OnDownPaintListener downPaintListener : listenerList){
                downPaintListener.onResult(isSuccess, quesStuNote, msg);
            }
        }
    }

    public void addOnDownPaintListener(OnDownPaintListener listener){
        if(onDownPaintListenerList == null){
            onDownPaintListenerList = new ArrayList<>();
        }
        // Null and already registered listeners are skipped, though the list itself is still
        // created.
        if(listener != null && !onDownPaintListenerList.contains(listener)){
            onDownPaintListenerList.add(listener);
        }
    }

    public void removeOnDownPaintListener(OnDownPaintListener listener){
        if(onDownPaintListenerList != null && listener != null){
            onDownPaintListenerList.remove(listener);
        }
    }

    /**
     * Discards all listeners; a later add starts a new list.
     */
    public void clearListenerList(){
        onDownPaintListenerList = null;
    }

    public interface OnDownPaintListener{
        void onResult(boolean isSuccess, QuesStuNote quesStuNote, String msg);
    }
}
