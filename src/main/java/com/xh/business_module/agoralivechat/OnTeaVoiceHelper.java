package com.xh.business_module.agoralivechat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a lazily created list of AbstractTeaVoiceListener objects and forwards each volume value
 * or status code to all of them. The list stays null until the first add and is set back to null
 * by clear. Dispatch loops over a copy, so listeners added or removed during a callback take
 * effect only on the next event.
 */
public class OnTeaVoiceHelper {


    private List<AbstractTeaVoiceListener> onTeaVoiceListenerList;
    public void doVolume(int volume) {
        if (onTeaVoiceListenerList != null) {
            // Copying first means a listener that removes itself inside onVolume does not disturb
            // the loop.
            List<AbstractTeaVoiceListener> getListeners = new ArrayList<>(onTeaVoiceListenerList);
            for (AbstractTeaVoiceListener listener : getListeners) {
                listener.onVolume(volume);
            }
        }
    }

    public void doStatusChanged(int status){
        if (onTeaVoiceListenerList != null) {
            List<AbstractTeaVoiceListener> getListeners = new ArrayList<>(onTeaVoiceListenerList);
            for (AbstractTeaVoiceListener listener : getListeners) {
                listener.onStatusChange(status);
            }
        }
    }

    public void addTeaVoiceListener(AbstractTeaVoiceListener onTeaVoiceListener) {
        if (onTeaVoiceListenerList == null) {
            onTeaVoiceListenerList = new ArrayList<>();
        }
        // Null and already-registered listeners by equals are ignored, so each one is called once
        // per event.
        if (onTeaVoiceListener != null && !onTeaVoiceListenerList.contains(onTeaVoiceListener)) {
            onTeaVoiceListenerList.add(onTeaVoiceListener);
        }
    }

    public void removeTeaVoiceListener(AbstractTeaVoiceListener onTeaVoiceListener) {
        if (onTeaVoiceListenerList != null && onTeaVoiceListener != null) {
            onTeaVoiceListenerList.remove(onTeaVoiceListener);
        }
    }

    public void clearListenerList(){
        // After this, dispatch calls do nothing until another listener is added.
        onTeaVoiceListenerList = null;
    }


    /**
     * Both callbacks default to empty bodies, so a subclass overrides only the events it needs.
     */
    public static abstract class AbstractTeaVoiceListener{
        public void onVolume(int volume){

        }
        public void onStatusChange(int status){

        }
    }

}
