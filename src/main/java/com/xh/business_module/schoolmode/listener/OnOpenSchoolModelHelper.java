/*
 * Keeps a list of open-school-mode listeners, created on first add, and reports success or failure
 * to each of them, with no arguments. Adding ignores null and any listener already in the list.
 * Clearing drops the whole list, so notifications do nothing until a listener is added again.
 */
package com.xh.business_module.schoolmode.listener;

import java.util.ArrayList;
import java.util.List;

public class OnOpenSchoolModelHelper {

    private List<OnOpenSchoolModelListener> onOpenSchoolModelListenerList;

    public interface OnOpenSchoolModelListener{
        void onSuccess();
        void onFail();
    }

    public void doOpenSchoolModelSuccess(){
        if(onOpenSchoolModelListenerList != null){
            // Looping over a copy keeps the loop valid when a callback adds or removes listeners.
            List<OnOpenSchoolModelListener> onOpenSchoolModelListenerListTemp = new ArrayList<>(onOpenSchoolModelListenerList);
            for(OnOpenSchoolModelListener l:onOpenSchoolModelListenerListTemp){
                l.onSuccess();
            }
        }
    }

    public void doOpenSchoolModelFail(){
        if(onOpenSchoolModelListenerList != null){
            List<OnOpenSchoolModelListener> onOpenSchoolModelListenerListTemp = new ArrayList<>(onOpenSchoolModelListenerList);
            for(OnOpenSchoolModelListener l:onOpenSchoolModelListenerListTemp){
                l.onFail();
            }
        }
    }

    public void addOpenSchoolModelListener(OnOpenSchoolModelListener onOpenSchoolModelListener){
        if(null == onOpenSchoolModelListenerList){
            onOpenSchoolModelListenerList = new ArrayList<>();
        }
        // Null listeners and ones already in the list (by equals) are ignored.
        if(null != onOpenSchoolModelListener && !onOpenSchoolModelListenerList.contains(onOpenSchoolModelListener)){
            onOpenSchoolModelListenerList.add(onOpenSchoolModelListener);
        }
    }

    public void removeOpenSchoolModelListener(OnOpenSchoolModelListener onOpenSchoolModelListener){
        if(null != onOpenSchoolModelListenerList && null != onOpenSchoolModelListener){
            onOpenSchoolModelListenerList.remove(onOpenSchoolModelListener);
        }
    }

    public void clearListenerList(){
        // The list becomes null; addOpenSchoolModelListener creates a new one on the next call.
        onOpenSchoolModelListenerList = null;
    }
}
