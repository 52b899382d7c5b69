/*
 * Pushes unread message counts to registered listeners; notReadCount and myNotReadCount pass
 * unchanged into each onMessage call.
 */
package com.xh.question.viewmodel.listener;

import java.util.ArrayList;
import java.util.List;

public class OnNewMessageHelper {
    private List<OnNewMessageListener> onNewMessageListenerList;

    public void doNewMessage(int notReadCount, int myNotReadCount){
        if(onNewMessageListenerList != null){
            // The snapshot means a listener removed during dispatch still receives this call, and
            // one added during dispatch first hears the next call.
            List<OnNewMessageListener> listenerList = new ArrayList<>();
            listenerList.addAll(onNewMessageListenerList);
            for (OnNewMessageListener onNewMessageListener : listenerList){
                onNewMessageListener.onMessage(notReadCount, myNotReadCount);
            }
        }
    }

    public void addNewMessageListener(OnNewMessageListener onNewMessageListener){
        if(onNewMessageListenerList == null){
            onNewMessageListenerList = new ArrayList<>();
        }
        // Null is ignored and a listener already present by equals is not added again, so each
        // gets at most one onMessage per call.
        if(onNewMessageListener != null && !onNewMessageListenerList.contains(onNewMessageListener)){
            onNewMessageListenerList.add(onNewMessageListener);
        }
    }

    public void removeNewMessageListener(OnNewMessageListener onNewMessageListener){
        if(onNewMessageListenerList != null && onNewMessageListener != null){
            onNewMessageListenerList.remove(onNewMessageListener);
        }
    }

    public void clearListenerList(){
        onNewMessageListenerList = null;
    }

    public interface OnNewMessageListener{
        void onMessage(int notReadCount, int myNotReadCount);
    }
}
