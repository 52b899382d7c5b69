/*
 * Keeps a lazily created list of survey listeners and broadcasts an open or close flag to each of
 * them through doSurvey.
 */
package com.xh.moduleconfig.survey;

import java.util.ArrayList;
import java.util.List;

public class OnISurveyHelper {

    private List<OnSurveyListener> onSurveyListenerList;

    public OnISurveyHelper() {
    }

    /**
     * 测试问卷
     *
     * @param isSurvey true  打开问卷
     *                 false 关闭问卷
     */
    public void doSurvey(boolean isSurvey) {
        if (onSurveyListenerList != null) {
            // Iterating over a copy lets a listener add or remove listeners during onResult
            // without a ConcurrentModificationException on the live list.
            ArrayList<OnSurveyListener> surveyListener = new ArrayList<>(onSurveyListenerList);
            for (OnSurveyListener onSurveyListener : surveyListener) {
                onSurveyListener.onResult(isSurvey);
            }
        }
    }

    public void addSurveyListener(OnSurveyListener onSurveyListener) {
        if (onSurveyListenerList == null) {
            onSurveyListenerList = new ArrayList<>();
        }
        // Null listeners and listeners already registered (compared by equals) are skipped, so
        // each listener is notified at most once per doSurvey.
        if (onSurveyListener != null && !onSurveyListenerList.contains(onSurveyListener)) {
            onSurveyListenerList.add(onSurveyListener);
        }
    }

    public void removeSurveyListener(OnSurveyListener onSurveyListener) {
        if (onSurveyListenerList != null && onSurveyListener != null) {
            onSurveyListenerList.remove(onSurveyListener);
        }
    }

    public void clearListenerList() {
        // Drops the whole list. doSurvey then does nothing until addSurveyListener creates a new
        // one.
        onSurveyListenerList = null;
    }

    /**
     * 测试问卷监听
     */
    public interface OnSurveyListener {
        void onResult(boolean isSurvey);
    }
}
