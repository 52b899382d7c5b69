/*
 * Fans out sign and timing events to a list of registered OnSignTimeListener objects. Registration
 * creates the list on first use and skips nulls and duplicates. Each dispatch method loops over a
 * copy of the list, so a listener may add or remove listeners from inside its callback. doSign
 * stops at the first listener that returns true, so registration order decides which listener
 * takes a sign. After clearListenerList every dispatch does nothing until a listener is added
 * again.
 */
package com.xh.signtip.listener;

import com.xh.signtip.bean.TipSignBean;

import java.util.ArrayList;
import java.util.List;

public class OnSignTimeHelper {

    /**
     * Null until the first add and again after clearListenerList, which is why every method checks
     * it for null first.
     */
    private List<OnSignTimeListener> onSignTimeListenerList;

    public void doDestroy() {
        if (onSignTimeListenerList != null) {
            // The loop runs over a copy, so a listener that removes itself in doDestroy does not
            // disturb the iteration.
            List<OnSignTimeListener> onSignTimeListenerListTemp = new ArrayList<>(onSignTimeListenerList);
            for (OnSignTimeListener onSignTimeListener : onSignTimeListenerListTemp) {
                onSignTimeListener.doDestroy();
            }
        }
    }

    /**
     * Returns true as soon as one listener consumes the sign. With listeners A returning false, B
     * returning true, and C, only A and B are called and the result is true. A null or empty list
     * returns false.
     */
    public boolean doSign(int showType, TipSignBean tipSignBean, String teacherId, boolean mustListenerNewStart) {
        boolean result = false;
        if (onSignTimeListenerList != null) {
            List<OnSignTimeListener> onSignTimeListenerListTemp = new ArrayList<>(onSignTimeListenerList);
            for (OnSignTimeListener onSignTimeListener : onSignTimeListenerListTemp) {
                if (onSignTimeListener.onSign( showType,  tipSignBean,  teacherId,
                        mustListenerNewStart)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public void doTimeEnd() {
        if (onSignTimeListenerList != null) {
            List<OnSignTimeListener> onSignTimeListenerListTemp = new ArrayList<>(onSignTimeListenerList);
            for (OnSignTimeListener onSignTimeListener : onSignTimeListenerListTemp) {
                onSignTimeListener.onTimeEnd();
            }
        }
    }

    public void addSignTimeListener(OnSignTimeListener onSignTimeListener) {
        // contains uses equals, so adding an equal listener twice keeps one entry.
        if (onSignTimeListenerList == null) onSignTimeListenerList = new ArrayList<>();
        if (onSignTimeListener != null && !onSignTimeListenerList.contains(onSignTimeListener)) {
            onSignTimeListenerList.add(onSignTimeListener);
        }
    }

    public void removeSignTimeListener(OnSignTimeListener onSignTimeListener) {
        if (onSignTimeListenerList != null && onSignTimeListener != null) {
            onSignTimeListenerList.remove(onSignTimeListener);
        }
    }

    public void clearListenerList() {
        // Drops the whole list without calling doDestroy on any listener.
        onSignTimeListenerList = null;
    }

    public static abstract class OnSignTimeListener {

        /**
         * Empty by default, so subclasses override it only when they need the time-end event.
         */
        public void onTimeEnd() {
        }

        public abstract boolean onSign(int showType, TipSignBean tipSignBean, String teacherId, boolean mustListenerNewStart);

        /**
         * 数据，Activity的onDestroy置空等操作
         */
        public abstract void doDestroy();
    }
}
