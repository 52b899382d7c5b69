/*
 * Lazily created singleton that broadcasts quick-choice events (sync enter, teacher or student
 * statistic check, statistic clear) to each registered OnQuickChoiceEventListener. The listener
 * list is created by the first add and set back to null by clearListenerList; while it is null,
 * each do method does nothing. Each broadcast walks a copy, so a listener may unregister during
 * its callback.
 */
package com.xh.business_module.arouter;

import com.xh.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OnQuickChoiceEventHelper {

    private static volatile OnQuickChoiceEventHelper instance;

    public static OnQuickChoiceEventHelper getInstance() {
        if (instance == null) {
            synchronized (OnQuickChoiceEventHelper.class) {
                if (instance == null) {
                    instance = new OnQuickChoiceEventHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first addQuickChoiceEventListener call, and null again after
     * clearListenerList.
     */
    private List<OnQuickChoiceEventListener> onQuickChoiceEventListeners;

    private OnQuickChoiceEventHelper() {
    }

    /**
     * Listeners receive the task type and id in the order they were added.
     */
    public void doSyncEnterEvent(int mTaskType, String mTaskId) {
        if (null !=onQuickChoiceEventListeners) {

            List<OnQuickChoiceEventListener> list = new ArrayList<>(onQuickChoiceEventListeners);
            for (OnQuickChoiceEventListener event : list) {
                event.onSyncEnterWithInfo(mTaskType, mTaskId);
            }
        }
    }

    public void doCheckStatisticTeaShow(String taskId) {
        if (null != onQuickChoiceEventListeners) {
            List<OnQuickChoiceEventListener> list = new ArrayList<>(onQuickChoiceEventListeners);

            for (OnQuickChoiceEventListener event : list) {
                event.checkStatisticTeaShow(taskId);
            }
        }
    }

    public void doCheckStatisticStuShow(BaseActivity activity, int mTaskType, String taskId) {
        if (null != onQuickChoiceEventListeners) {
            List<OnQuickChoiceEventListener> list = new ArrayList<>(onQuickChoiceEventListeners);

            for (OnQuickChoiceEventListener event : list) {
                event.checkStatisticStuShow(activity, mTaskType, taskId);
            }
        }
    }

    public void doClearStatistic() {
        if (null!= onQuickChoiceEventListeners) {
            List<OnQuickChoiceEventListener> list = new ArrayList<>(onQuickChoiceEventListeners);

            for (OnQuickChoiceEventListener event : list) {
                event.clearStatistic();
            }
        }
    }

    /**
     * Null is ignored, and a listener already present (by equals) is not added twice; after
     * clearListenerList the list is recreated here.
     */
    public void addQuickChoiceEventListener(OnQuickChoiceEventListener onQuickChoiceEventListener) {
        if (onQuickChoiceEventListeners == null) {
            onQuickChoiceEventListeners = new ArrayList<>();
        }

        if (null != onQuickChoiceEventListener) {
            if (!onQuickChoiceEventListeners.contains(onQuickChoiceEventListener)) {
                onQuickChoiceEventListeners.add(onQuickChoiceEventListener);
            }
        }
    }

    public void removeQuickChoiceEventListener(OnQuickChoiceEventListener onQuickChoiceEventListener) {
        if (null != onQuickChoiceEventListeners && null != onQuickChoiceEventListener) {
            onQuickChoiceEventListeners.remove(onQuickChoiceEventListener);
        }
    }

    /**
     * Drops every listener at once; the next add starts a new list.
     */
    public void clearListenerList() {
        onQuickChoiceEventListeners = null;
    }

    /**
     * A class with empty methods rather than an interface, so subscribers override only the events
     * they handle.
     */
    public static class OnQuickChoiceEventListener {

        public void onSyncEnterWithInfo(int taskType, String taskId) {

        }

        public void checkStatisticStuShow(BaseActivity activity, int mTaskType, String taskId) {

        }

        public void checkStatisticTeaShow(String taskId) {

        }

        public void clearStatistic() {

        }
    }
}
