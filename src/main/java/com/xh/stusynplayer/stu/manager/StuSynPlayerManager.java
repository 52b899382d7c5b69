/*
 * Lazily created singleton that acts as a hub between the player and other components. Playback
 * events (start, progress, end) are broadcast to a list of OnPlayerPlayStatusListener registered
 * through add and remove. Control requests (pause or continue, reset tools, tool status, rendering
 * query) go to one OnControllerPlayerStatusListener set by its setter. Each method does nothing,
 * or returns false for isInRendering, while the relevant listener or list is null.
 */
package com.xh.stusynplayer.stu.manager;

import com.xh.stusynplayer.stu.bean.MarkpointStuRes;

import java.util.ArrayList;
import java.util.List;

public class StuSynPlayerManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static StuSynPlayerManager instance;

    /**
     * Created on the first add; all three broadcast methods skip while it is null.
     */
    private List<OnPlayerPlayStatusListener> onPlayerPlayStatusListenerList;
    /**
     * Single controller slot; a later setOnControllerPlayerStatusListener call replaces the
     * previous one, and null disables every control method.
     */
    private OnControllerPlayerStatusListener onControllerPlayerStatusListener;

    public static StuSynPlayerManager getInstance() {
        if (instance == null) {
            synchronized (StuSynPlayerManager.class) {
                if (instance == null) {
                    instance = new StuSynPlayerManager();
                }
            }
        }
        return instance;
    }

    private StuSynPlayerManager() {
    }

    /**
     * 设置播放控制监听
     *
     * @param onControllerPlayerStatusListener
     */
    public void setOnControllerPlayerStatusListener(OnControllerPlayerStatusListener onControllerPlayerStatusListener) {
        this.onControllerPlayerStatusListener = onControllerPlayerStatusListener;
    }

    /**
     * 播放进度监听
     *
     * @param onPlayerPlayStatusListener
     */
    public void addOnPlayerPlayStatusListener(OnPlayerPlayStatusListener onPlayerPlayStatusListener) {
        if (onPlayerPlayStatusListenerList == null) {
            onPlayerPlayStatusListenerList = new ArrayList<>();
        }

        // Null and duplicate listeners, compared by equals, are ignored, so each registered
        // listener receives one callback per event.
        if (onPlayerPlayStatusListener != null && !onPlayerPlayStatusListenerList.contains(onPlayerPlayStatusListener)) {
            onPlayerPlayStatusListenerList.add(onPlayerPlayStatusListener);
        }
    }

    /**
     * 移除播放进度监听
     *
     * @param onPlayerPlayStatusListener
     */
    public void removeOnPlayerPlayStatusListener(OnPlayerPlayStatusListener onPlayerPlayStatusListener) {
        // Removes the first equal entry; unknown or null listeners leave the list unchanged.
        if (onPlayerPlayStatusListenerList != null && onPlayerPlayStatusListener != null) {
            onPlayerPlayStatusListenerList.remove(onPlayerPlayStatusListener);
        }
    }

    /**
     * 全局开始播放回调
     *
     * @param taskId
     * @param markpointStuResList
     */
    public void doStartPlay(String taskId, List<MarkpointStuRes> markpointStuResList) {
        if (onPlayerPlayStatusListenerList != null) {
            // Loops over a copy so listeners may add or remove themselves from inside doStartPlay
            // without breaking iteration.
            for (OnPlayerPlayStatusListener onPlayerPlayStatusListener : new ArrayList<>(onPlayerPlayStatusListenerList)) {
                onPlayerPlayStatusListener.doStartPlay(taskId, markpointStuResList);
            }
        }
    }

    /**
     * 进度改变回调
     *
     * @param taskId
     * @param progress
     */
    public void onProgressChanged(String taskId, int progress, boolean isPlaying) {
        if (onPlayerPlayStatusListenerList != null) {
            // Same snapshot dispatch as doStartPlay; progress and isPlaying are passed through
            // unchanged, with no range check on progress.
            for (OnPlayerPlayStatusListener onPlayerPlayStatusListener : new ArrayList<>(onPlayerPlayStatusListenerList)) {
                onPlayerPlayStatusListener.onProgressChanged(taskId, progress, isPlaying);
            }
        }
    }

    /**
     * 全局结束播放回调
     */
    public void doEndPlay(String taskId) {
        if (onPlayerPlayStatusListenerList != null) {
            // Snapshot dispatch again, so a listener that removes itself on end of play still lets
            // the others be notified in this round.
            for (OnPlayerPlayStatusListener onPlayerPlayStatusListener : new ArrayList<>(onPlayerPlayStatusListenerList)) {
                onPlayerPlayStatusListener.doEndPlay(taskId);
            }
        }
    }

    /**
     * 暂停或继续播放
     *
     * @param isPause
     */
    public void doPauseOrContinuePlay(boolean isPause) {
        // Forwards to the controller unchanged; with no controller set, the pause or continue
        // request is dropped silently.
        if (onControllerPlayerStatusListener != null) {
            onControllerPlayerStatusListener.doPauseOrContinuePlay(isPause);
        }
    }

    /**
     * 关闭视频上方，初始化或复原，工具状态
     */
    public void doInitShowTools() {
        if (onControllerPlayerStatusListener != null) {
            onControllerPlayerStatusListener.doInitShowTools();
        }
    }

    /**
     * 当前是否在答题过程中
     *
     * @return
     */
    public boolean isInRendering() {
        if (onControllerPlayerStatusListener != null) {
            return onControllerPlayerStatusListener.isInRendering();
        }
        // With no controller registered, the answer is false, so callers treat the player as not
        // in the answering process.
        return false;
    }

    /**
     * 改变工具状态
     *
     * @param type
     * @param isOpen 是否打开
     */
    public void doQuickToolsStatus(int type, boolean isOpen) {
        // Type and isOpen are forwarded as given; their meaning is defined by the controller
        // implementation.
        if (onControllerPlayerStatusListener != null) {
            onControllerPlayerStatusListener.doQuickToolsStatus(type, isOpen);
        }
    }

    public interface OnControllerPlayerStatusListener {
        void doPauseOrContinuePlay(boolean isPause);

        void doInitShowTools();

        boolean isInRendering();

        void doQuickToolsStatus(int type, boolean isOpen);
    }
}
