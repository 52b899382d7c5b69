/*
 * Broadcasts note data events (one changed QuesStuNote, a whole list, or a failure message) to
 * registered listeners. Unlike the other helpers here, registering does not check for duplicates,
 * so a listener added twice is called twice per event and removeOnDataListener takes out only one
 * of the copies.
 */
package com.xh.question.viewmodel.listener;

import com.xh.question.data.bean.QuesStuNote;

import java.util.ArrayList;
import java.util.List;

public class OnDataHelper {

    private List<OnDataListener> mDataListenerList;

    /**
     * Iterates a copy of the list, so listeners may unregister during the callback.
     */
    public void doDataSingleChange(QuesStuNote quesStuNote){
        if(mDataListenerList != null){
            List<OnDataListener> onDataListenerList = new ArrayList<>(mDataListenerList);
            for(OnDataListener quesStuListener: onDataListenerList){
                quesStuListener.onDataSingleChange(quesStuNote);
            }
        }
    }

    public void doDataChange(List<QuesStuNote> list){
        if(mDataListenerList != null){
            // Like the single-change dispatch, this and doDataFail copy the list first, so
            // callbacks may register or unregister listeners without breaking the loop.
            List<OnDataListener> onDataListenerList = new ArrayList<>();
            onDataListenerList.addAll(mDataListenerList);
            for(OnDataListener quesStuListener: onDataListenerList){
                quesStuListener.onDataChange(list);
            }
        }
    }

    public void doDataFail(String msg){
        if(mDataListenerList != null){
            List<OnDataListener> onDataListenerList = new ArrayList<>();
            onDataListenerList.addAll(mDataListenerList);
            for(OnDataListener quesStuListener: onDataListenerList){
                quesStuListener.onDataFail(msg);
            }
        }
    }

    /**
     * Null is ignored, and the list is only created once a real listener arrives.
     */
    public void addOnDataListener(OnDataListener onDataListener){
        if(onDataListener != null){
            if(mDataListenerList == null){
                mDataListenerList = new ArrayList<>();
            }
            mDataListenerList.add(onDataListener);
        }
    }

    public void removeOnDataListener(OnDataListener onDataListener){
        if(onDataListener != null && mDataListenerList != null){
            mDataListenerList.remove(onDataListener);
        }
    }

    public void clearListenerList(){
        mDataListenerList = null;
    }

    /**
     * A class with empty bodies rather than an interface, so a subclass overrides just the events
     * it cares about.
     */
    public static class OnDataListener{
        public void onDataSingleChange(QuesStuNote quesStuNote){
        }
        public void onDataChange(List<QuesStuNote> list){
        }
        public void onDataFail(String msg){
        }
    }
}
