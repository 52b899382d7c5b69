/*
 * Fans out a record result, made of a success flag, a string and a list of RecordResponse, to
 * every registered listener. The list is created on the first add, skips null and duplicate
 * listeners, and is dropped by clearListenerList. After that, dispatch does nothing until the next
 * add.
 */
package com.xh.recordscreen;

import com.xh.recordscreen.data.bean.RecordResponse;

import java.util.ArrayList;
import java.util.List;

public class OnGetRecordHelper {
    private List<OnGetRecordListener> onGetRecordListenerList;

    public OnGetRecordHelper() {
    }

    public void doGetRecord(boolean result, String isUpload, List<RecordResponse> responseList) {
        if (onGetRecordListenerList != null) {
            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException; such changes take effect on the next
            // dispatch.
            List<OnGetRecordListener> onFaceClassListeners = new ArrayList<>(onGetRecordListenerList);
            for (OnGetRecordListener item : onFaceClassListeners) {
                item.onResult(result, isUpload, responseList);
            }
        }
    }

    public void addGetRecordListener(OnGetRecordListener listener) {
        if (null == onGetRecordListenerList) {
            onGetRecordListenerList = new ArrayList<>();
        }
        if (null != listener) {
            if (!onGetRecordListenerList.contains(listener)) {
                this.onGetRecordListenerList.add(listener);
            }
        }
    }

    public void removeGetRecordListener(OnGetRecordListener listener) {
        if (null != onGetRecordListenerList) {
            if (null != listener) {
                this.onGetRecordListenerList.remove(listener);
            }
        }
    }

    public void clearListenerList() {
        onGetRecordListenerList = null;
    }

    public interface OnGetRecordListener {
        void onResult(boolean result, String upNum, List<RecordResponse> responseList);
    }
}
