/*
 * Keeps a per-instance list of listeners and passes a boolean open flag to each of them. Listeners
 * join with addQuickChoiceListener and leave with removeQuickChoiceListener, or all at once with
 * clearListenerList. doQuickChoice reaches whoever is registered at that moment.
 */
package com.xh.business_module.arouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 学生端快捷抢答启动器
 */
public class OnQuickChoiceStuHelper {

    private List<OnQuickChoiceListener> onQuickChoiceListenerList;//抢答开启结果回调

    public interface OnQuickChoiceListener {
        void onResult(boolean isOpen);
    }

    /***************************学生端快捷抢答状态监听器*********************************/
    public void doQuickChoice(boolean isOpen) {
        // A null list means nothing has been added yet or clearListenerList has run, so the call
        // does nothing.
        if (onQuickChoiceListenerList != null) {
            // Iterates over a copy, so a listener that adds or removes itself inside onResult
            // doesn't change the list being looped over.
            for (OnQuickChoiceListener listener : new ArrayList<>(onQuickChoiceListenerList)) {
                listener.onResult(isOpen);
            }
        }
    }

    public void addQuickChoiceListener(OnQuickChoiceListener onRewardResourceListener) {
        if (onQuickChoiceListenerList == null) {
            onQuickChoiceListenerList = new ArrayList<>();
        }
        if (onRewardResourceListener != null && !onQuickChoiceListenerList.contains(onRewardResourceListener)) {
            onQuickChoiceListenerList.add(onRewardResourceListener);
        }
    }

    public void removeQuickChoiceListener(OnQuickChoiceListener onRewardResourceListener) {
        if (onQuickChoiceListenerList != null && onRewardResourceListener != null) {
            onQuickChoiceListenerList.remove(onRewardResourceListener);
        }
    }

    public void clearListenerList() {
        onQuickChoiceListenerList = null;
    }
}
