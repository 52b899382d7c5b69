/*
 * Debounces repeated clicks by comparing the current wall-clock time with the time of the last
 * click that was let through, using fixed windows of 500, 1500 and 2500 ms plus one window the
 * caller supplies. Each fixed window keeps its own timestamp field, so checks of different lengths
 * don't affect each other, except that the caller-supplied check shares its timestamp with the
 * 2500 ms check. A click that passes stores the new time, while an intercepted click leaves it
 * unchanged, so each window counts from the last accepted click rather than the latest tap.
 */
package com.xh.common.util;

import android.os.Build;

import com.xh.common.log.HLog;

/**
 * 快速点击检查帮助类
 */

public class QuickClickCheckHelper {
    private long defaultTime = 0;
    private boolean interceptTag = false;
    private long longDefaultTime = 0;
    private boolean longInterceptTag = false;
    private boolean longLongInterceptTag = false;
    private long longLongDefaultTime = 0;
    private static QuickClickCheckHelper quickClickCheckHelper;
    public static final int SHORT_TIME = 500;      // 短期快速点击间隔 500毫秒
    public static final int MIDDLE_TIME = 1500;    // 中期快速点击间隔 1500毫秒
    private static final int LONG_TIME = 2500;    // 长期快速点击间隔 2500毫秒
    /**
     * Set once in the constructor; if reading the build string throws, the exception is printed
     * and the flag stays false.
     */
    private boolean isP200 = false;  // 系统版本号是否包含P200

    public QuickClickCheckHelper() {
        try {
            isP200 = Build.VERSION.INCREMENTAL.contains("P200");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one lazily created shared instance, and the whole body holds the class lock so this
     * path creates at most one. The public constructor still allows separate instances, each with
     * its own timestamps.
     */
    public static QuickClickCheckHelper getInstance() {
        synchronized (QuickClickCheckHelper.class) {
            if (quickClickCheckHelper == null) {
                synchronized (QuickClickCheckHelper.class) {
                    if (quickClickCheckHelper == null) {
                        quickClickCheckHelper = new QuickClickCheckHelper();
                    }
                }
            }
            return quickClickCheckHelper;
        }
    }

    /**
     * 检查是否拦截当前的点击事件，500毫秒内的重复点击会被拦截
     *
     * @return true 会拦截当前的点击事件
     * false 不会拦截当前的点击事件
     */
    public boolean interceptQuickClickEvent() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - defaultTime;

        // On the first call the timestamp is 0, so the delta is the whole epoch time and the click
        // passes. A delta of 0 (same millisecond) or a negative one after a clock change also
        // passes and resets the timestamp. Example: accepted at 1000, a tap at 1400 gives 400 and
        // is intercepted, and a tap at 1600 gives 600, passes and stores 1600.
        if (deltaTime > 0 && deltaTime <= SHORT_TIME) {
            interceptTag = true;
        } else {
            interceptTag = false;
            defaultTime = System.currentTimeMillis();
        }

        return interceptTag;
    }

    /**
     * 检查是否拦截当前的点击事件，1.5秒内的重复点击会被拦截
     *
     * @return true 会拦截当前的点击事件
     * false 不会拦截当前的点击事件
     */
    public boolean interceptMiddleQuickClickEvent() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - longDefaultTime;

        if (deltaTime > 0 && deltaTime <= MIDDLE_TIME) {
            longInterceptTag = true;
        } else {
            longInterceptTag = false;
            longDefaultTime = System.currentTimeMillis();
        }

        return longInterceptTag;
    }

    /**
     * 检查是否拦截当前的点击事件，2.5秒内的重复点击会被拦截
     *
     * @return true 会拦截当前的点击事件
     * false 不会拦截当前的点击事件
     */
    public boolean interceptLongQuickClickEvent() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - longLongDefaultTime;

        if (deltaTime > 0 && deltaTime <= LONG_TIME) {
            longLongInterceptTag = true;
        } else {
            longLongInterceptTag = false;
            longLongDefaultTime = System.currentTimeMillis();
        }

        return longLongInterceptTag;
    }

    /**
     * 检查在指定间隔内是否重复点击
     *
     * @param delay 拦截间隔（毫秒）
     * @return 间隔内返回 3 减去已过秒数（至少减 1），否则返回 0
     */
    public int interceptQuickClickEvent(long delay) {
        long currentTime = System.currentTimeMillis();
        // Reads and writes the same timestamp as interceptLongQuickClickEvent, so a click accepted
        // by either method restarts the window of the other.
        long deltaTime = currentTime - longLongDefaultTime;
        HLog.d("tag", "interceptQuickClickEvent: remainingTime=" + deltaTime);

        if (deltaTime > 0 && deltaTime <= delay) {
            // Whole seconds elapsed, floored at 1, are subtracted from 3: a delta of 800 gives 3 -
            // 1 = 2, and a delta of 2500 gives 3 - 2 = 1.
            return 3 - (int) Math.max(deltaTime / 1000, 1);
        } else {
            longLongDefaultTime = System.currentTimeMillis();
            return 0;
        }
    }


}
