/*
 * Keeps a lazily created list of quick-answer listeners and sends each integer status change to
 * all of them. Listeners are added without duplicates, removed one at a time, or dropped all at
 * once.
 */
package com.xh.quickanswerstu;

import java.util.ArrayList;
import java.util.List;

public class OnQuickAnswerHelper {


    private List<OnQuickAnswerListener>  onQuickAnswerListenerList;

    public void doQuickAnswer(int status) {
        if (onQuickAnswerListenerList != null) {
            // Iterating a copy lets a listener add or remove listeners inside onStatusChange
            // without a ConcurrentModificationException on the live list.
            List<OnQuickAnswerListener> copyList = new ArrayList<>(onQuickAnswerListenerList);
            for (OnQuickAnswerListener l : copyList) {
                l.onStatusChange(status );
            }
        }
    }

    public void addQuickAnswerListener(OnQuickAnswerListener  imageResizeListener) {
        if (onQuickAnswerListenerList == null) {
            onQuickAnswerListenerList = new ArrayList<>();
        }
        // Null listeners are ignored, and a listener equal to one already registered is not added
        // again.
        if (imageResizeListener != null && !onQuickAnswerListenerList.contains(imageResizeListener)) {
            onQuickAnswerListenerList.add(imageResizeListener);
        }
    }

    public void removeQuickAnswerListener(OnQuickAnswerListener imageResizeListener) {
        if (onQuickAnswerListenerList != null && imageResizeListener != null) {
            onQuickAnswerListenerList.remove(imageResizeListener);
        }
    }

    public void clearListenerList() {
        // Dropping the list stops all delivery. The next add creates a new, empty list.
        onQuickAnswerListenerList = null;
    }

    public interface OnQuickAnswerListener{
        public void onStatusChange(int status);
    }
}
