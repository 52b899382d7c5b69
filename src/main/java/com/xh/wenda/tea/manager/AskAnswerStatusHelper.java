/*
 * Acts as a single shared event hub with two independent listener lists: one for screenshot-count
 * changes and one for ask-answer status changes. Callers register with add and unregister with
 * remove. Each do method then calls every listener registered at that moment with the same
 * argument. Each list is created on its first add call. Until then, dispatch and remove do
 * nothing. The helper keeps a reference to each listener until it is removed. Events sent before a
 * listener registers are not replayed to it.
 */
package com.xh.wenda.tea.manager;

import com.xh.wenda.common.bean.TeaAskAnswerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答状态帮助处理类
 */
public class AskAnswerStatusHelper {

    /** 问答状态监听 */
    public interface OnAskAnswerStatusListener {
        void doStatus(TeaAskAnswerStatus askAnswerStatus);
    }

    /** 截图审批状态更新监听 */
    public interface OnStuScreenShotCountListener {
        void onCountChanged(int screenCount);
    }

    private List<OnStuScreenShotCountListener> mOnStuScreenShotCountListeners;

    private List<OnAskAnswerStatusListener> mOnAskAnswerStatusListeners;

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it outside the lock.
     */
    private static volatile AskAnswerStatusHelper instance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops two threads that both saw null from each creating one.
     */
    public static AskAnswerStatusHelper getInstance() {
        if (instance == null) {
            synchronized (AskAnswerStatusHelper.class) {
                if (instance == null) {
                    instance = new AskAnswerStatusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private AskAnswerStatusHelper()
    {

    }

    /**
     * Iterates over a copy of the list. A listener that removes or adds itself during
     * onCountChanged changes only the real list, which avoids ConcurrentModificationException.
     * That change takes effect from the next dispatch.
     */
    public void doScreenShotCount(int screenCount)
    {
        if (mOnStuScreenShotCountListeners != null )
        {
            for (OnStuScreenShotCountListener item : new ArrayList<>(mOnStuScreenShotCountListeners)) {
                item.onCountChanged(screenCount);
            }
        }
    }

    /**
     * A duplicate is detected through contains, meaning equals, so adding the same listener twice
     * still gives one call per event. Passing null creates the list but adds nothing.
     */
    public void addScreenShotCountListener(OnStuScreenShotCountListener leavingMsgCountListener)
    {
        if (mOnStuScreenShotCountListeners == null)
        {
            mOnStuScreenShotCountListeners = new ArrayList<>();
        }

        if (leavingMsgCountListener != null && !mOnStuScreenShotCountListeners.contains(leavingMsgCountListener))
        {
            mOnStuScreenShotCountListeners.add(leavingMsgCountListener);
        }
    }

    /**
     * Does nothing when the list was never created, when the listener is null, or when the
     * listener is not registered.
     */
    public void removeScreenShotCountListener(OnStuScreenShotCountListener leavingMsgCountListener)
    {
        if (mOnStuScreenShotCountListeners != null && leavingMsgCountListener != null)
        {
            mOnStuScreenShotCountListeners.remove(leavingMsgCountListener);
        }
    }

    /**
     * Works the same way as doScreenShotCount: it iterates over a snapshot, and listeners are
     * called in the order they were added.
     */
    public void doChangedAskAnswerStatus(TeaAskAnswerStatus askAnswerStatus)
    {
        if (mOnAskAnswerStatusListeners != null )
        {
            for (OnAskAnswerStatusListener item : new ArrayList<>(mOnAskAnswerStatusListeners)) {
                item.doStatus(askAnswerStatus);
            }
        }
    }

    /**
     * Like addScreenShotCountListener, it skips null and listeners already present by equals.
     */
    public void addAskAnswerStatusListener(OnAskAnswerStatusListener onAskAnswerStatusListener)
    {
        if (mOnAskAnswerStatusListeners == null)
        {
            mOnAskAnswerStatusListeners = new ArrayList<>();
        }

        if (onAskAnswerStatusListener != null && !mOnAskAnswerStatusListeners.contains(onAskAnswerStatusListener))
        {
            mOnAskAnswerStatusListeners.add(onAskAnswerStatusListener);
        }
    }

    /**
     * Removes at most one entry. The add methods keep out duplicates, so no second copy can
     * remain.
     */
    public void removeAskAnswerStatusListener(OnAskAnswerStatusListener onAskAnswerStatusListener)
    {
        if (mOnAskAnswerStatusListeners != null && onAskAnswerStatusListener != null)
        {
            mOnAskAnswerStatusListeners.remove(onAskAnswerStatusListener);
        }
    }
}
