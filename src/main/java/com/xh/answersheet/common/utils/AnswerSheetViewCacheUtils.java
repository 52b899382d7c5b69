/*
 * Keeps a process-wide pool of detached choice TextViews and exercise ViewGroups so answer-sheet
 * rows can reuse them instead of building new ones. Callers push views with the add methods and
 * pop them with the remove methods. Each pool works as a stack: the most recently added view comes
 * back first, and null means the pool is empty.
 */
package com.xh.answersheet.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetViewCacheUtils {

    private static final String TAG = "AnswerSheetViewCacheUtils";

    private static AnswerSheetViewCacheUtils instance;

    /**
     * Builds the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static AnswerSheetViewCacheUtils getInstance() {
        if (instance == null) {
            synchronized (AnswerSheetViewCacheUtils.class) {
                if (instance == null) {
                    instance = new AnswerSheetViewCacheUtils();
                }
            }
        }
        return instance;
    }

    private List<TextView> choiceCacheList = new ArrayList<>();
    private List<ViewGroup> exerciseCacheList = new ArrayList<>();

    private AnswerSheetViewCacheUtils() {
    }

    /**
     * Null views are dropped, so a null from a remove method can only mean the pool is empty.
     */
    public void addChoiceItem(TextView view) {
        if (view == null) {
            return;
        }
        choiceCacheList.add(view);
    }

    public TextView removeChoiceItem() {
        if (choiceCacheList.isEmpty()) {
            return null;
        }
        // Taking from the end makes the pool last-in, first-out and avoids shifting the list.
        return choiceCacheList.remove(choiceCacheList.size() - 1);
    }

    public void addExerciseItem(ViewGroup view) {
        if (view == null) {
            return;
        }
        exerciseCacheList.add(view);
    }

    public ViewGroup removeExerciseItem() {
        if (exerciseCacheList.isEmpty()) {
            return null;
        }
        return exerciseCacheList.remove(exerciseCacheList.size() - 1);
    }

    public void clear() {
        choiceCacheList.clear();
        exerciseCacheList.clear();
    }

    /**
     * Copies the children in order into a new list, so the caller can empty the group while
     * iterating the copy; group must not be null.
     */
    public List<View> getAllChildren(ViewGroup group) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            viewList.add(group.getChildAt(i));
        }
        return viewList;
    }
}
