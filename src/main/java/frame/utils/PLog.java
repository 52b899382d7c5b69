/*
 * Every log call, at five levels, goes first to the registered listeners and then to HLog with the
 * same tag and text. Listeners live in a static list that is created lazily on the first add.
 * doLog walks a copy of that list. clearListenerList drops the whole list, and the next
 * addLogListener call builds a new empty one.
 */
package frame.utils;

import com.xh.common.log.HLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志对外可监听
 */
public class PLog {
    /**
     * Null until the first addLogListener call, and set back to null by clearListenerList.
     */
    private static List<OnLogListener> onLogListenerList;

    public static void v(String tag, String content) {
        doLog("V", tag, content);
        HLog.v(tag, content);
    }

    public static void d(String tag, String content) {
        doLog("D", tag, content);
        HLog.d(tag, content);
    }

    public static void i(String tag, String content) {
        doLog("I", tag, content);
        HLog.i(tag, content);
    }

    public static void w(String tag, String content) {
        doLog("W", tag, content);
        HLog.w(tag, content);
    }

    public static void e(String tag, String content) {
        doLog("E", tag, content);
        HLog.e(tag, content);
    }

    public static void doLog(String level, String tag, String content) {
        if (onLogListenerList != null) {
            // Iterating a snapshot lets a listener add or remove listeners from inside onLog
            // without disturbing this loop.
            List<OnLogListener> listenerListCopy = new ArrayList<>(onLogListenerList);
            for (OnLogListener temp : listenerListCopy) {
                temp.onLog(level, tag, content);
            }
        }
    }

    /**
     * 添加log监听
     *
     * @param listener log监听
     */
    public static void addLogListener(OnLogListener listener) {
        // The list is created before the null check, so addLogListener(null) still leaves an
        // empty, non-null list.
        if (onLogListenerList == null) {
            onLogListenerList = new ArrayList<>();
        }

        if (listener == null) {
            return;
        }

        // contains uses equals, so a listener already present is not added twice and gets one
        // onLog per log call.
        if (!onLogListenerList.contains(listener)) {
            onLogListenerList.add(listener);
        }
    }

    /**
     * 移除log监听
     */
    public static void removeLogListener(OnLogListener listener) {
        if (onLogListenerList == null || listener == null) {
            return;
        }

        onLogListenerList.remove(listener);
    }

    public static void clearListenerList() {
        onLogListenerList = null;
    }

    public interface OnLogListener {
        void onLog(String level, String tag, String content);
    }
}
