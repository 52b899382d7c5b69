/*
 * Keeps a list of close-school-mode listeners, created on first add, and reports a close success
 * (with a message) or a failure to each of them. Adding ignores null and any listener already in
 * the list. Clearing drops the whole list, so notifications do nothing until a listener is added
 * again.
 */
package com.xh.business_module.schoolmode.listener;

import java.util.ArrayList;
import java.util.List;

public class OnCloseSchoolModelHelper {
    private List<OnCloseSchoolModelListener> onCloseSchoolModelListenerList;
    public interface OnCloseSchoolModelListener{
        void onSuccess(String msg);
        void onFail();
    }

    public void doCloseSchoolModelSuccess(String msg){
        if (onCloseSchoolModelListenerList != null){
            // Looping over a copy lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException on the live list.
            List<OnCloseSchoolModelListener> onCloseSchoolModelListenerListTemp = new ArrayList<>(onCloseSchoolModelListenerList);
            for (OnCloseSchoolModelListener l:onCloseSchoolModelListenerListTemp){
                l.onSuccess(msg);
            }
        }
    }

    public void doCloseSchoolModelFail(){
        if (onCloseSchoolModelListenerList != null){
            List<OnCloseSchoolModelListener> onCloseSchoolModelListenerListTemp = new ArrayList<>(onCloseSchoolModelListenerList);
            for (OnCloseSchoolModelListener l:onCloseSchoolModelListenerListTemp){
                l.onFail();
            }
        }
    }

    public void addCloseSchoolModelListener(OnCloseSchoolModelListener onCloseSchoolModelListener){
        if(null == onCloseSchoolModelListenerList){
            onCloseSchoolModelListenerList = new ArrayList<>();
        }
        // Duplicates are found with contains, which relies on the listener's equals.
        if(null != onCloseSchoolModelListener && !onCloseSchoolModelListenerList.contains(onCloseSchoolModelListener)){
            onCloseSchoolModelListenerList.add(onCloseSchoolModelListener);
        }
    }

    public void removeCloseSchoolModelListener(OnCloseSchoolModelListener onCloseSchoolModelListener){
        if(null != onCloseSchoolModelListenerList && null != onCloseSchoolModelListener){
            onCloseSchoolModelListenerList.remove(onCloseSchoolModelListener);
        }
    }

    public void clearListenerList(){
        // Sets the list to null rather than emptying it; the next add creates a new list.
        onCloseSchoolModelListenerList = null;
    }
}
