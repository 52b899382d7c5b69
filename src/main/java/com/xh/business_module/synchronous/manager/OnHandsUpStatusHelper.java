/*
 * Singleton hub for the synchronous classroom's hands-up, explaining and camera-close state, plus
 * the current page and a call-permit flag. The do* methods set the explaining flag where needed
 * and pass each event to every registered OnHandsUpStatusListener. Page changes and sync-type
 * changes instead go to one listener each, held in a single slot. doExplainStop also clears the
 * view holder and the sync-type listener, so a caller must set both again before they are used in
 * a later explanation.
 */
package com.xh.business_module.synchronous.manager;

import com.xh.common.widget.CheckStateImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理同步课堂的，手动举手和收起摄像头的状态的信息---
 */
public class OnHandsUpStatusHelper {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private volatile static OnHandsUpStatusHelper instance = null;
    /**
     * Created lazily on the first add and set back to null by clearListenerList; every dispatch
     * method does nothing while it is null.
     */
    private List<OnHandsUpStatusListener> onHandsUpStatusListenerList;
    private ViewHolder viewHolder;
    /**
     * Static, so the static isExplaining() can read it without an instance. It is set true only by
     * doExplainStart and set false by doExplainStop and both doSyncClose overloads.
     */
    private static boolean isExplaining;
    private OnPageChangeListener mOnPageChangeListener;
    private OnSyncTypeChangedListener onSyncTypeChangedListener;
    /**
     * Starts at 0 and is updated by setPageChange even when no page listener is set.
     */
    private int currentPage = 0;
    /**
     * Defaults to true and changes only through setCallPermit; nothing in this class reads it.
     */
    private boolean isCallPermit = true;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static OnHandsUpStatusHelper getInstance() {
        if (instance == null) {
            synchronized (OnHandsUpStatusHelper.class) {
                if (instance == null) {
                    instance = new OnHandsUpStatusHelper();
                }
            }
        }
        return instance;
    }


    public static boolean isExplaining() {
        return isExplaining;
    }

    // 开始讲解
    public void doExplainStart() {
        // The flag is set before listeners run, so a listener that calls isExplaining() already
        // sees true.
        isExplaining = true;
        if (onHandsUpStatusListenerList != null) {
            // Iterating over a copy lets a listener add or remove itself inside the callback
            // without a ConcurrentModificationException on the live list.
            Iterator<OnHandsUpStatusListener> iterator = new ArrayList<>(onHandsUpStatusListenerList).iterator();
            while (iterator.hasNext()) {
                OnHandsUpStatusListener listener = iterator.next();
                listener.onStartExplain();
            }
        }
    }

    //停止讲解
    public void doExplainStop() {
        isExplaining = false;
        if (onHandsUpStatusListenerList != null) {
            Iterator<OnHandsUpStatusListener> iterator = new ArrayList<>(onHandsUpStatusListenerList).iterator();
            while (iterator.hasNext()) {
                OnHandsUpStatusListener listener = iterator.next();
                listener.onStopExplain();
            }
        }
        // Listeners are notified before these two are cleared, so onStopExplain can still reach
        // getViewHolder.
        setViewHolder(null);
        setOnSyncTypeChangedListener(null);
    }

    //关闭本地摄像头
    public void doSyncClose(SyncCloseConfirmListener confirmListener) {
        // Unlike doExplainStop, this keeps the view holder and the sync-type listener.
        isExplaining = false;
        if (onHandsUpStatusListenerList != null) {
            Iterator<OnHandsUpStatusListener> iterator = new ArrayList<>(onHandsUpStatusListenerList).iterator();
            while (iterator.hasNext()) {
                OnHandsUpStatusListener listener = iterator.next();
                // Every listener receives the same confirmListener, so more than one listener may
                // report a confirmation.
                listener.onCloseSync(confirmListener);
            }
        }
    }

    //关闭本地摄像头
    public void doSyncClose() {
        // This overload only reaches onCloseSync() with no arguments; a listener that overrides
        // just the other overload ignores this event.
        isExplaining = false;
        if (onHandsUpStatusListenerList != null) {
            Iterator<OnHandsUpStatusListener> iterator = new ArrayList<>(onHandsUpStatusListenerList).iterator();
            while (iterator.hasNext()) {
                OnHandsUpStatusListener listener = iterator.next();
                listener.onCloseSync();
            }
        }
    }

    //点击举手按钮
    public void doHandsUpClick(OnHandsUpCancleListener handsUplistener) {
        // Leaves isExplaining unchanged; it only forwards the click and the cancel callback.
        if (onHandsUpStatusListenerList != null) {
            Iterator<OnHandsUpStatusListener> iterator = new ArrayList<>(onHandsUpStatusListenerList).iterator();
            while (iterator.hasNext()) {
                OnHandsUpStatusListener listener = iterator.next();
                listener.onHandsUpClick(handsUplistener);
            }
        }
    }

    // 添加举手，收起摄像头变化的监听器
    public void addHandsUpStatusListener(OnHandsUpStatusListener onHandsUpStatusListener) {

        if (onHandsUpStatusListenerList == null) {
            onHandsUpStatusListenerList = new ArrayList<>();
        }
        // Null listeners are ignored, and contains (which uses equals) stops one listener being
        // added twice.
        if (onHandsUpStatusListener != null && !onHandsUpStatusListenerList.contains(onHandsUpStatusListener)) {
            onHandsUpStatusListenerList.add(onHandsUpStatusListener);
        }
    }

    // 移除举手，收起摄像头变化的监听器
    public void removeHandsUpStatusListener(OnHandsUpStatusListener onHandsUpStatusListener) {
        if (onHandsUpStatusListenerList != null && onHandsUpStatusListener != null) {
            // Removing a listener that was never added does nothing.
            onHandsUpStatusListenerList.remove(onHandsUpStatusListener);
        }
    }

    // 清空监听器
    public void clearListenerList() {
        // Drops the whole list instead of emptying it, and the next add creates a new one. A
        // dispatch already running keeps iterating its own copy.
        onHandsUpStatusListenerList = null;
    }

    /**
     * Every callback has an empty default body, so a subscriber overrides only the events it
     * needs.
     */
    public static class OnHandsUpStatusListener {
        /**
         * 学生开始讲解
         */
        public void onStartExplain() {
        }

        /**
         * 学生主动停止共享
         */
        public void onStopExplain() {
        }

        /**
         * 收起摄像头/关闭课堂
         */
        public void onCloseSync(SyncCloseConfirmListener confirmListener) {
        }

        /**
         * 收起摄像头/关闭课堂
         */
        public void onCloseSync() {
        }

        /**
         * 点击举手按钮/取消举手
         */
        public void onHandsUpClick(OnHandsUpCancleListener handsUplistener) {
        }

    }

    /**
     * Carries one CheckStateImageView between callers; doExplainStop resets the holder to null.
     */
    public static class ViewHolder {
        private CheckStateImageView stemIv;

        public CheckStateImageView getStemIv() {
            return stemIv;
        }

        public void setStemIv(CheckStateImageView stemIv) {
            this.stemIv = stemIv;
        }
    }


    public interface SyncCloseConfirmListener {
        /*
        关闭课堂，是否同步到学生端
         */
        void onSyncCloseConfirmed(boolean isSync);
    }

    public interface OnHandsUpCancleListener {
        /*
        取消举手
         */
        void onHandsUpCancel();
    }

    /**
     * 页面改变的接口
     */
    public interface OnPageChangeListener {
        void onPageChanged(int page, int total);
    }

    /**
     * 同步的类型
     */
    public interface OnSyncTypeChangedListener {
        void onSyncTypeChanged(int syncType);
    }

    /**
     * Nothing is stored; when no listener is set, for example after doExplainStop, the value is
     * dropped.
     */
    public void setSyncType(int syncType) {
        if (onSyncTypeChangedListener != null) {
            onSyncTypeChangedListener.onSyncTypeChanged(syncType);
        }
    }


    /**
     * Only the page is kept; pageCount is just forwarded, so getCurrentPage cannot return the
     * total.
     */
    public void setPageChange(int page, int pageCount) {
        this.currentPage = page;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A single slot: a new listener replaces the old one, and passing null stops page
     * notifications.
     */
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    public void setOnSyncTypeChangedListener(OnSyncTypeChangedListener onSyncTypeChangedListener) {
        this.onSyncTypeChangedListener = onSyncTypeChangedListener;
    }

    public boolean isCallPermit() {
        return isCallPermit;
    }

    public void setCallPermit(boolean callPermit) {
        isCallPermit = callPermit;
    }
}
