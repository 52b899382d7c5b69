/*
 * Lazily created singleton that tells registered listeners when a schedule upload has finished. It
 * passes the retry flag, the result and the task type, which is -1 when unknown. Its listener list
 * is built on first add, skips null and duplicate entries, and is nulled by clearListenerList.
 */
package com.xh.stumoduleconfig.calendarservice;

import java.util.ArrayList;
import java.util.List;

public class IUploadHelper {
    private static volatile IUploadHelper instance;

    /**
     * Null before the first add and after clearListenerList.
     */
    private List<IUploadListener> iUploadListeners;

    public static IUploadHelper getInstance() {
        if (instance == null) {
            synchronized (IUploadHelper.class) {
                if (instance == null) {
                    instance = new IUploadHelper();
                }
            }
        }
        return instance;
    }


    private IUploadHelper() {

    }


    /**
     * Iterates a copy, so listeners can add or remove listeners during onUpLoad; it does nothing
     * while the list is null.
     */
    public void doUpLoadFinish(boolean isRetry, boolean isSuccess, int taskType) {
        if (iUploadListeners != null) {
            for (IUploadListener listener : new ArrayList<>(iUploadListeners)) {
                listener.onUpLoad(isRetry, isSuccess, taskType);
            }
        }
    }


    /**
     * The list is created before the null check, and a listener already present is not added
     * again.
     */
    public void addUpLoadListener(IUploadListener iUploadListener) {
        if (iUploadListeners == null) {
            iUploadListeners = new ArrayList<>();
        }
        if (iUploadListener == null) {
            return;
        }
        if (!iUploadListeners.contains(iUploadListener)) {
            iUploadListeners.add(iUploadListener);
        }
    }

    public void removeUpLoadListener(IUploadListener iUploadListener) {
        if (iUploadListeners == null) {
            return;
        }
        if (iUploadListener == null) {
            return;
        }
        iUploadListeners.remove(iUploadListener);
    }

    public void clearListenerList() {
        iUploadListeners = null;
    }

    public interface IUploadListener {
        /**
         * 日程上传结束
         *
         * @param isRetry   是否为重新上传流程
         * @param isSuccess 上传结果
         * @param taskType  任务类型，未知时为 -1
         */
        void onUpLoad(boolean isRetry, boolean isSuccess, int taskType);
    }
}
