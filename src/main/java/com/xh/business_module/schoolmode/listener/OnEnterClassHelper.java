/*
 * Keeps a list of enter-class listeners, created on first add, and passes the entered
 * ClassRoomDetail on success, or a bare failure, to each of them. Adding ignores null and any
 * listener already in the list. Clearing drops the whole list, so notifications do nothing until a
 * listener is added again.
 */
package com.xh.business_module.schoolmode.listener;

import com.xh.responsebean.ClassRoomDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * des:进入班级监听
 */
public class OnEnterClassHelper {

    private List<OnEnterClassListener> onEnterClassListenerList;

    public interface OnEnterClassListener{
        void onInSuccess(ClassRoomDetail classRoomDetail);
        void onInFail();
    }

    public void doEnterSuccess(ClassRoomDetail classRoomDetail){
        if(onEnterClassListenerList != null){
            // Looping over a copy lets a listener remove itself or others inside onInSuccess
            // without a ConcurrentModificationException.
            List<OnEnterClassListener> onEnterClassListenerListTemp = new ArrayList<>(onEnterClassListenerList);
            for(OnEnterClassListener onEnterClassListener:onEnterClassListenerListTemp){
                onEnterClassListener.onInSuccess(classRoomDetail);
            }
        }
    }

    public void doEnterFail(){
        if(onEnterClassListenerList != null){
            List<OnEnterClassListener> onEnterClassListenerListTemp = new ArrayList<>(onEnterClassListenerList);
            for(OnEnterClassListener onEnterClassListener:onEnterClassListenerListTemp){
                onEnterClassListener.onInFail();
            }
        }
    }

    public void addEnterClassListener(OnEnterClassListener onEnterListener){
        if(null == onEnterClassListenerList){
            onEnterClassListenerList = new ArrayList<>();
        }
        // A listener that equals one already in the list is skipped, so it is notified once per
        // event.
        if(null != onEnterListener && !onEnterClassListenerList.contains(onEnterListener)){
            onEnterClassListenerList.add(onEnterListener);
        }
    }

    public void removeEnterClassListener(OnEnterClassListener onEnterListener){
        if(null != onEnterClassListenerList && null != onEnterListener){
            onEnterClassListenerList.remove(onEnterListener);
        }
    }

    public void clearListenerList(){
        // Nulls the list instead of emptying it; later adds recreate it.
        onEnterClassListenerList = null;
    }
}
