/*
 * Keeps one process-wide background/foreground flag and notifies registered listeners only when
 * that flag actually changes. Receivers report the new state through doAppBack, and the singleton
 * compares it with the stored value. On a change it calls onBackChanged on a copy of the listener
 * list, so a listener may add or remove listeners during the callback. The list is created on the
 * first add and set back to null by clearListenerList.
 */
package com.xh.common.receiver;

import java.util.ArrayList;
import java.util.List;

public class OnAppBackHelper {

    /**
     * Holder class: the single instance is built the first time getInstance touches this class, so
     * JVM class initialization gives lazy, one-time construction.
     */
    private static class OnAppBackHelperInstance{
        private static final OnAppBackHelper INSTANCE = new OnAppBackHelper();
    }
    public static OnAppBackHelper getInstance(){
        return OnAppBackHelperInstance.INSTANCE;
    }
    private OnAppBackHelper(){

    }
    private boolean isInBackground;
    private List<OnAppBackListener> onAppBackListenerList;
    public void doAppBack(boolean inBackground){
        // Repeated reports of the same state are ignored; e.g. two screen-off events in a row
        // notify listeners once.
        if(inBackground!=isInBackground){
            isInBackground = inBackground;
            if(onAppBackListenerList!=null){
                ArrayList<OnAppBackListener> list = new ArrayList<>(onAppBackListenerList);
                for(OnAppBackListener onAppBackListener : list){
                    onAppBackListener.onBackChanged(inBackground);
                }
            }
        }
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    public void addAppBackListener(OnAppBackListener onAppBackListener){
        if(onAppBackListenerList==null){
            onAppBackListenerList = new ArrayList<>();
        }
        if(onAppBackListener!=null&&!onAppBackListenerList.contains(onAppBackListener)){
            onAppBackListenerList.add(onAppBackListener);
        }
    }

    public void removeAppBackListener(OnAppBackListener onAppBackListener){
        if(onAppBackListenerList!=null&&onAppBackListener!=null){
            onAppBackListenerList.remove(onAppBackListener);
        }
    }

    public void clearListenerList(){
        onAppBackListenerList = null;
    }
    public interface OnAppBackListener{
        public void onBackChanged(boolean inBackground);
    }

}
