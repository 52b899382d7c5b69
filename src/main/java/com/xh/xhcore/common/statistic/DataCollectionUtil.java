/*
 * Static entry points: every setBury overload builds a BuryEvent and hands it to the strategy
 * singleton, while dumpBury() writes out AppBury's buffer.
 */
package com.xh.xhcore.common.statistic;

import com.xh.xhcore.common.statistic.strategy.BuryStrategyManager;

/**
 * Records statistics events through the app's bury strategy ({@link BuryStrategyManager});
 * {@link #dumpBury()} writes the collected events out.
 */
public class DataCollectionUtil {

    public static void setBury(BuryEvent buryEvent) {
        BuryStrategyManager.getInstance().bury(buryEvent);
    }

    public static void setBury(int eventValue, String msg) {
        // This form leaves the event's data null.
        setBury(new BuryEvent(eventValue, msg, null));
    }

    public static void setBury(int eventValue, String msg, String extra) {
        setBury(new BuryEvent(eventValue, msg, extra));
    }

    public static void dumpBury() {
        AppBury.getInstance().dump();
    }
}
