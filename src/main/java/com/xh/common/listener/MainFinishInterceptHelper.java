/*
 * A process-wide registry of finish interceptors, held in a copy-on-write list so it can be
 * iterated while listeners add or remove themselves. Registration ignores null and skips a
 * listener already present, so each listener is held once.
 */
package com.xh.common.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Business parts that must wind down before the main page may finish (e.g. the file share):
 * each registers an {@link OnFinishInterceptListener}.
 */
public class MainFinishInterceptHelper {

    private static final MainFinishInterceptHelper sInstance = new MainFinishInterceptHelper();
    /**
     * With copy-on-write, every add or remove copies the backing array, which suits few writes and
     * many reads.
     */
    private final List<OnFinishInterceptListener> intercepts = new CopyOnWriteArrayList<>();

    public static MainFinishInterceptHelper getInstance() {
        return sInstance;
    }

    public void addFinishIntercept(OnFinishInterceptListener listener) {
        if (listener != null && !intercepts.contains(listener)) {
            intercepts.add(listener);
        }
    }

    public void removeFinishIntercept(OnFinishInterceptListener listener) {
        // Removing an absent or null listener does nothing.
        intercepts.remove(listener);
    }

    /**
     * Asked before the main page finishes; true: the part takes over and tells the listener when
     * it is done.
     */
    public interface OnFinishInterceptListener {
        boolean onFinishIntercept(BaseBusinessFinishListener businessFinishListener);
    }

    /**
     * Told when a part that intercepted has wound down.
     */
    public interface BaseBusinessFinishListener {
        void onBusinessResult(boolean success);
    }
}
