/*
 * Teacher-side quick-choice manager contract. Besides init and the clear calls, it has start, show
 * and close requests, including an automatic start for a sync task and a forced close. It also
 * sets a sync type per task, checks statistics by task id, and offers paired add and remove
 * methods for state and view-status listeners.
 */
package com.xh.business_module.arouter;

public interface IQuickChoiceTeaManager {

    void checkStatisticShow(String taskId);

    void addOnQuickChoiceStateListener(OnQuickChoiceStateListener onQuickChoiceStateListener);

    void addOnQuickChoiceViewStatusListener(OnQuickChoiceViewStatusListener onQuickChoiceViewStatusListener);

    void autoRequestToStart(boolean autoListing, String syncTaskId, String id);

    void requestForceToClose(boolean isPresentClose);

    void removeQuickChoiceStateListener(OnQuickChoiceStateListener onQuickChoiceStateListener);

    void removeQuickChoiceViewStatusListener(OnQuickChoiceViewStatusListener onQuickChoiceViewStatusListener);

    void clear();

    void requestToClose();

    void requestToShow();

    void requestToStart();

    void  setSyncType(int syncType, String taskId);

    void clearAll();

    void clearStatistic();

    void init();
}
