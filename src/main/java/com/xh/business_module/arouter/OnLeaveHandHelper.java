/*
 * Process-wide hub that forwards leave and hand-up events to registered listeners. Listeners live
 * in two places: a map that holds at most one listener per ILeaveHandKey string, and a plain list
 * that receives only the clickable-state broadcast. leaveClickable also records the last state for
 * the emoji and word icons, which callers read through isEnableEmoji and isEnableWord. The helper
 * is a lazily created singleton, and both stores are plain collections with no locking.
 */
package com.xh.business_module.arouter;

import com.xh.common.log.HLog;
import com.xh.communits.OnSyncStatusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnLeaveHandHelper {

    private static volatile OnLeaveHandHelper instance;

    public static OnLeaveHandHelper getInstance() {
        if (instance == null) {
            synchronized (OnSyncStatusHelper.class) {
                if (instance == null) {
                    instance = new OnLeaveHandHelper();
                }
            }
        }
        return instance;
    }

    private HashMap<String, LeaveHandImp> leaveHandImpHashMap = new HashMap<>();
    private List<LeaveHandImp> mLeaveHandImps;

    /**
     * Both flags start true, so before any leaveClickable call both icons report as clickable.
     */
    private boolean isEnableEmoji = true; //是否是可点类型  true 可点  false 置灰
    private boolean isEnableWord = true; //是否是可点类型  true 可点  false 置灰

    private OnLeaveHandHelper() {
    }

    /**
     * 表情是否可点
     */
    public boolean isEnableEmoji() {
        return isEnableEmoji;
    }

    /**
     * 文字是否可点
     */
    public boolean isEnableWord() {
        return isEnableWord;
    }

    /**
     * showType 0 updates the emoji flag and any other value updates the word flag; for example,
     * showType 1 with false greys out only the word icon. The keyed LEAVE_CLICKAble listener is
     * told first, then each listener in the list.
     */
    public void leaveClickable(boolean isClickable, int showType) {
        if (showType == 0) { //表情
            isEnableEmoji = isClickable;
        } else {
            isEnableWord = isClickable;
        }

        // A key that is present but mapped to null, which putLeaveListener allows, is logged
        // instead of called.
        if (leaveHandImpHashMap.containsKey(ILeaveHandKey.LEAVE_CLICKAble)) {
            LeaveHandImp leaveHandImp = leaveHandImpHashMap.get(ILeaveHandKey.LEAVE_CLICKAble);
            if (null != leaveHandImp) {
                leaveHandImp.onLeaveHandClickable(isClickable, showType);
            } else {
                HLog.d("OnLeaveHandHelper", "leaveClickable监听为null了！！！");
            }
        }

        if (null != mLeaveHandImps) {
            // Iterating over a copy lets a listener add or remove itself during the callback
            // without a ConcurrentModificationException.
            List<LeaveHandImp> list = new ArrayList<>(mLeaveHandImps);
            for (LeaveHandImp imp : list) {
                imp.onLeaveHandClickable(isClickable, showType);
            }
        }
    }

    public void leaveOpenClick() {
        if (leaveHandImpHashMap.containsKey(ILeaveHandKey.OPEN_LEAVE_CLICK)) {
            LeaveHandImp leaveHandImp = leaveHandImpHashMap.get(ILeaveHandKey.OPEN_LEAVE_CLICK);
            if (null != leaveHandImp) {
                leaveHandImp.onLeaveHandClick();
            } else {
                HLog.d("OnLeaveHandHelper", "leaveOpen监听被移了！！！");
            }
        }
    }

    /**
     * mutex is the key of the listener to notify, for example MUTEX_LEAVE_OTHER_EVENT; an
     * unregistered key does nothing.
     */
    public void mutexEvent(String mutex, boolean isResponse) {
        if (leaveHandImpHashMap.containsKey(mutex)) {
            LeaveHandImp leaveHandImp = leaveHandImpHashMap.get(mutex);
            if (null != leaveHandImp) {
                leaveHandImp.onMutexEvent(isResponse);
            } else {
                HLog.d("OnLeaveHandHelper", "mutexEvent监听被移了！！！");
            }
        }
    }

    /**
     * One listener per key: putting under an existing key replaces the previous listener.
     */
    public void putLeaveListener(String key, LeaveHandImp imp) {
        if (leaveHandImpHashMap != null) {
            leaveHandImpHashMap.put(key, imp);
        }
    }

    /**
     * Creates the list on first use and ignores null or an already present listener (by equals),
     * so each listener is called once per broadcast.
     */
    public void addLeaveListener(LeaveHandImp imp) {
        if (null == mLeaveHandImps) {
            mLeaveHandImps = new ArrayList<>();
        }
        if (null != imp && !mLeaveHandImps.contains(imp)) {
            mLeaveHandImps.add(imp);
        }
    }

    public void removeLeaveHandListener(LeaveHandImp imp) {
        if (null != mLeaveHandImps && null != imp) {
            mLeaveHandImps.remove(imp);
        }
    }

    public void removeLeaveHandListener(String key) {
        if (null != leaveHandImpHashMap && leaveHandImpHashMap.containsKey(key)) {
            leaveHandImpHashMap.remove(key);
        }
    }

    /**
     * Empties only the keyed map; listeners added with addLeaveListener stay registered.
     */
    public void clearListenerList() {
        leaveHandImpHashMap.clear();
    }

    public interface ILeaveHandKey {
        String OPEN_LEAVE_CLICK = "open_leave_click";
        /**可点击状态*/
        String LEAVE_CLICKAble = "leave_clickable";
        /**点击其他*/
        String MUTEX_LEAVE_OTHER_EVENT = "mutex_leave_other_event";
        String MUTEX_HAND_OTHER_EVENT = "mutex_hand_other_event";
    }

    public interface OnLeaveHandListener {

        /**
         * 当图标可点击状态发生改变的时候
         * @param clickable 是否可点
         * @param showType 0 表情，其他为文字
         */
        void onLeaveHandClickable(boolean clickable, int showType);

        void onLeaveHandClick();

        void onMutexEvent(boolean isResponse);

    }

    /**
     * No-op implementation, so subscribers override only the callbacks they need.
     */
    public static class LeaveHandImp implements OnLeaveHandListener {

        @Override
        public void onLeaveHandClickable(boolean clickable, int showType) {
        }

        @Override
        public void onLeaveHandClick() {

        }

        @Override
        public void onMutexEvent(boolean isResponse) {

        }
    }
}
