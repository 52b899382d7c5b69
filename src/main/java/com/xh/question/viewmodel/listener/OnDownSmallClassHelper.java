/*
 * Delivers the result of a small-class download to registered listeners: a success flag, the
 * QuesStuNote.SmallClass involved and a message. It mirrors the paint download helper but carries
 * the nested SmallClass type.
 */
package com.xh.question.viewmodel.listener;

import com.xh.question.data.bean.QuesStuNote;

import java.util.ArrayList;
import java.util.List;

public class OnDownSmallClassHelper {

    private List<OnDownSmallClassListener> onDownSmallClassListenerList;

    public void doDownResult(boolean isSuccess, QuesStuNote.SmallClass smallClass, String msg){
        if(onDownSmallClassListenerList != null){
            // A copy is walked so listeners may add or remove listeners during onResult; such
            // changes take effect from the next result.
            List<OnDownSmallClassListener> listenerList = new ArrayList<>();
            listenerList.addAll(onDownSmallClassListenerList);
            for(OnDownSmallClassListener downSmallClassListener : listenerList){
                downSmallClassListener.onResult(isSuccess, smallClass, msg);
            }
        }
    }

    public void addOnDownSmallClassListener(OnDownSmallClassListener listener){
        if(onDownSmallClassListenerList == null){
            onDownSmallClassListenerList = new ArrayList<>();
        }
        // Registration ignores null, and it ignores any listener already present by equals.
        if(listener != null && !onDownSmallClassListenerList.contains(listener)){
            onDownSmallClassListenerList.add(listener);
        }
    }

    public void removeOnDownSmallClassListener(OnDownSmallClassListener listener){
        if(onDownSmallClassListenerList != null && listener != null){
            onDownSmallClassListenerList.remove(listener);
        }
    }

    /**
     * After this, doDownResult does nothing until a listener is added again.
     */
    public void clearListenerList(){
        onDownSmallClassListenerList = null;
    }

    public interface OnDownSmallClassListener{
        void onResult(boolean isSuccess, QuesStuNote.SmallClass smallClass, String msg);
    }

}
