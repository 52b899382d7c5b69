/*
 * Broadcasts each time frame, made of a mode flag, a count direction and the current seconds, to
 * every registered OnTimeListener. Like the sign helper, it creates its listener list on first
 * add, ignores nulls and duplicates, and iterates over a copy.
 */
package com.xh.signtip.listener;

import java.util.ArrayList;
import java.util.List;

public class OnTimeHelper {

    private List<OnTimeListener> onOverTimeListenerList;

    /**
     * Every listener is called, and none can stop the broadcast. The copy lets a listener remove
     * itself during onTimeFrame.
     */
    public void doTimeFrame(boolean isTeaType, boolean countUpOrDown, long currentSeconds) {
        if (onOverTimeListenerList != null) {
            List<OnTimeListener> onOverTimeListenerListTemp = new ArrayList<>(onOverTimeListenerList);
            for (OnTimeListener onOverTimeListener : onOverTimeListenerListTemp) {
                onOverTimeListener.onTimeFrame(isTeaType, countUpOrDown, currentSeconds);
            }
        }
    }

    public void addOverTimeListener(OnTimeListener onOverTimeListener) {
        if (onOverTimeListenerList == null) onOverTimeListenerList = new ArrayList<>();
        if (onOverTimeListener != null && !onOverTimeListenerList.contains(onOverTimeListener)) {
            onOverTimeListenerList.add(onOverTimeListener);
        }
    }

    public void removeOverTimeListener(OnTimeListener onOverTimeListener) {
        if (onOverTimeListenerList != null && onOverTimeListener != null) {
            onOverTimeListenerList.remove(onOverTimeListener);
        }
    }

    /**
     * After this, doTimeFrame does nothing until addOverTimeListener creates a new list.
     */
    public void clearListenerList() {
        onOverTimeListenerList = null;
    }

    public interface OnTimeListener {
        void onTimeFrame(boolean isTeaType, boolean countUpOrDown, long currentSeconds);
    }
}
