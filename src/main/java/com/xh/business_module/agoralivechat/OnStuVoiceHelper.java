/*
 * Keeps a lazily created list of AbstractStuVoiceListener objects and passes each volume value or
 * status code to all of them. The list is null until the first add and again after clear. Each
 * dispatch method checks for null and then loops over a copy. Because the listener base class has
 * empty default methods, a subscriber overrides only the callback it needs.
 */
package com.xh.business_module.agoralivechat;

import java.util.ArrayList;
import java.util.List;

public class OnStuVoiceHelper {

    private List<AbstractStuVoiceListener> onStuVoiceListenerList ;

    public void doVolume(int volume) {
        if (onStuVoiceListenerList != null) {
            // The copy lets a listener unregister itself inside onVolume without disturbing this
            // loop.
            List<AbstractStuVoiceListener> getListeners = new ArrayList<>(onStuVoiceListenerList);
            for (AbstractStuVoiceListener listener : getListeners) {
                listener.onVolume(volume);
            }
        }
    }

    public void doStatusChanged(int status){
        if (onStuVoiceListenerList != null) {
            List<AbstractStuVoiceListener> getListeners = new ArrayList<>(onStuVoiceListenerList);
            for (AbstractStuVoiceListener listener : getListeners) {
                listener.onStatusChange(status);
            }
        }
    }

    public void addStuVoiceListener(AbstractStuVoiceListener onStuVoiceListener) {
        if (onStuVoiceListenerList == null) {
            onStuVoiceListenerList = new ArrayList<>();
        }
        // Skips null and any listener already present by equals, preventing duplicate calls per
        // event.
        if (onStuVoiceListener != null && !onStuVoiceListenerList.contains(onStuVoiceListener)) {
            onStuVoiceListenerList.add(onStuVoiceListener);
        }
    }

    public void removeStuVoiceListener(AbstractStuVoiceListener onStuVoiceListener) {
        if (onStuVoiceListenerList != null && onStuVoiceListener != null) {
            onStuVoiceListenerList.remove(onStuVoiceListener);
        }
    }

    public void clearListenerList(){
        // Dropping the list reference makes later doVolume and doStatusChanged calls do nothing
        // until another listener is added.
        onStuVoiceListenerList = null;
    }


    /**
     * Both callbacks default to doing nothing, so a subclass can override just one.
     */
    public static abstract class AbstractStuVoiceListener{
        public void onVolume(int volume){

        }
        public void onStatusChange(int status){

        }
    }




}
