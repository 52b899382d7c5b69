/*
 * Keeps a lazily created list of result listeners and passes one success flag and message to each
 * of them in the order they were added. doResult walks a copy of the list, so a listener that adds
 * or removes listeners inside its own callback does not disturb the current round. After
 * clearListenerList the list is gone, doResult does nothing, and the next addResultListener builds
 * a new list.
 */
package frame.listener;

import java.util.ArrayList;
import java.util.List;

public class OnNormalResultHelper {

    // 结果监听器
    private List<OnResultListener> onResultListenerList;

    /**
     * 结果回调处理
     * 按注册时间从小到大进行回调处理
     */
    public void doResult(boolean success, String msg) {
        if (onResultListenerList != null) {
            ArrayList<OnResultListener> onResultListeners = new ArrayList<>(onResultListenerList);
            for (OnResultListener onResultListener : onResultListeners) {
                onResultListener.onResult(success, msg);
            }
        }
    }

    //region 对于结果监听器的操作

    /**
     * 增加结果监听器
     *
     * @param onResultListener 监听器
     */
    public void addResultListener(OnResultListener onResultListener) {
        if (onResultListenerList == null) {
            //初始化容器
            onResultListenerList = new ArrayList<>();
        }

        // Null listeners are skipped, and a listener already in the list (by equals) is not added
        // twice, so each one is called at most once per result.
        if (onResultListener != null && !onResultListenerList.contains(onResultListener)) {
            onResultListenerList.add(onResultListener);
        }
    }

    /**
     * 移除一个结果监听器
     *
     * @param onResultListener 监听器
     */
    public void removeResultListener(OnResultListener onResultListener) {
        if (onResultListenerList != null && onResultListener != null) {
            onResultListenerList.remove(onResultListener);
        }
    }

    /**
     * 清除所有的监听器
     */
    public void clearListenerList() {
        // Drops the whole container rather than emptying it, which returns the helper to its
        // initial state.
        onResultListenerList = null;
    }

    //endregion

    public interface OnResultListener {

        /**
         * @param success 动作是否成功
         * @param msg     附带消息
         */
        void onResult(boolean success, String msg);

    }
}
